/*
 * Thin wrappers over android.util.Log in a companion object, called as Logger.i or Logger.e.
 * Overloads without a tag log under "demo", and those without a message use "[default]".
 */
package com.live.paopao.util

import android.util.Log

/**
 * 日志打印类
 */
class Logger {

    companion object Default {

        fun i(tag: String, msg: String) {
                Log.i(tag, msg)
        }

        fun i(msg: String) {
                Log.i("demo", msg)
        }

        fun e(t: Throwable) {
                Log.e("demo", "[default]", t)
        }

        fun e(tag: String, msg: String, t: Throwable) {
                Log.e(tag, msg, t)
        }

        fun e(tag: String, t: Throwable) {
                Log.e(tag, "[default]", t)
        }
    }

}
