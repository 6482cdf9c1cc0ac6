/*
 * Holds the text of an announcement as one string field, empty by default.
 */
package com.live.paopao.lives.bean

/**
 * 公告内容
 * */
class AnnounceBean {

    var content: String = ""

}
