package com.live.paopao.util

import android.content.Context
import com.live.paopao.MyApplication

/**
 * Key-value settings of the app in one SharedPreferences file. The stored type follows the value
 * (or, when reading, the default value): String, Int, Boolean, Float, Long. A null context (a
 * fragment's activity before it is attached) reads and writes through the application.
 */
object SPUtils {
    const val FILE_NAME = "share_data"

    @JvmStatic
    fun put(context: Context?, key: String, value: Any?) {
        val editor = (context ?: MyApplication.getContext()).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value?.toString())
        }
        editor.apply()
    }

    @JvmStatic
    operator fun get(context: Context?, key: String, defaultValue: Any?): Any? {
        val sp = (context ?: MyApplication.getContext()).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        return when (defaultValue) {
            is Int -> sp.getInt(key, defaultValue)
            is Boolean -> sp.getBoolean(key, defaultValue)
            is Float -> sp.getFloat(key, defaultValue)
            is Long -> sp.getLong(key, defaultValue)
            else -> sp.getString(key, defaultValue as String?)
        }
    }
}
