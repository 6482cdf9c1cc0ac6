/*
 * Collects the values for sending a gift; every field is a string except giftNumber, which starts
 * at 1.
 */
package com.live.paopao.lives.bean

class GiftParams {

    var userId = ""
    var giftId = ""
    var giftNumber = 1
    var giftName = ""
    var giftUrl = ""
    var cost = ""
    var avatar = ""
    var nickName = ""
    var weekTag = ""
    var monthTag = ""
    var hideState = ""
    var type = ""
}
