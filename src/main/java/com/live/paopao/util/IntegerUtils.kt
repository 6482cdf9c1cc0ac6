/*
 * Parses a string to Int, returning 0 for any unparseable input such as "12a".
 */
package com.live.paopao.util

object IntegerUtils {

    fun safeToInt(integer: String): Int {
        return try {
           integer.toInt()
        } catch (e: Exception) {
            0
        }
    }
}
