/*
 * Six mutable strings describing one lucky-gift barrage message, each initially empty.
 */
package com.live.paopao.lives.bean

class LuckyGiftBarrageBean {
    var avatar = "";
    var nickname = "";
    var content = "";
    var giftName = "";
    var awardMsg = "";
    var luckyAward = "";
}
