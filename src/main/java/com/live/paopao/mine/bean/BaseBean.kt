/*
 * Minimal server reply holding only a message and a status code.
 */
package com.live.paopao.mine.bean

data class BaseBean(
        val msg: String = "",//返回提示信息
        val code: String = ""//返回状态码
)
