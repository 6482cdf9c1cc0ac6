/*
 * Mutable holder for two packet totals, kept as strings that default to empty.
 */
package com.live.paopao.mine.bean

class MyPacketData {

    var redcount :String ="";
    //领取红包总数
    var redmoney:String ="";
    //红包总金额
}
