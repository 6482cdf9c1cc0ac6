/*
 * Describes one animation to play; type holds one of the companion codes and the string fields
 * carry file, link, user and four text lines.
 */
package com.live.paopao.lives.bean

class SVGBean {

    companion object {
        const val TYPE_GIFT = 1
        const val TYPE_SITE = 2
        const val TYPE_GUARD = 3
        const val TYPE_ASSETS = 4
        const val TYPE_TRUE_LOVE = 5
    }

    /**
     * Starts at 0, which matches none of the TYPE_ constants until it is set.
     */
    var type = 0
    var fileName: String = ""
    var guardLevel: String = ""
    var url: String = ""
    var userId: String = ""
    var nickName: String = ""
    var avatar: String = ""
    var id: String = ""
    var line1: String = ""
    var line2: String = ""
    var line3: String = ""
    var line4: String = ""
}
