/*
 * Holds a response code and message, plus image and link strings.
 */
package com.live.paopao.main.bean

class StartIndexBean {
    val code = ""
    val msg = ""

    val indeximg = ""
    val linkurl = ""
}
