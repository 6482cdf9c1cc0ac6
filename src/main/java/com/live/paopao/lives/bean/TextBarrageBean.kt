/*
 * Text barrage message with sender id, name, avatar, content and a hide flag.
 */
package com.live.paopao.lives.bean

class TextBarrageBean {
    var hideState = false
    var userId = ""
    var userName: String = ""
    var avatar = ""
    var content: String = ""


}
