/*
 * Holds mutable counts and visibility flags for letters and visitors, plus a type defaulting to 1.
 */
package com.live.paopao.mail.event

class NumberEvent {
    var showBottom = false //是否显示底部

    var letterNumber: Int = 0
    var visitorNumber: Int = 0
    var hideMainVisitor = false//隐藏页面访客
    var showVisitor = false //是否显示底部访客数量
    var showLetter: Boolean = false

    var type = 1
}
