/*
 * Wraps a typed result with a message and a code, each having a default.
 */
package com.norrarel.paopao.framework.net

data class Response<out T>(
    val msg: String = "",
    val code: Int = 0,
    val result: T
) {

}
