/*
 * Holds input box state: three tips, the typed content, the @-mentioned user and a list of quick
 * phrases.
 */
package com.live.paopao.lives.bean

class InputBean {

    var tip1 = ""

    var tip2 = ""

    var tip3 = ""

    var content = ""

    var atNickName = ""

    var atUserId = ""

    var quickList: MutableList<QuickwordsBean> = mutableListOf()

}
