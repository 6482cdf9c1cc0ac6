/*
 * Red-packet list entry for a multi-type adapter; every field is a string, and only state decides
 * which item layout it uses.
 */
package com.live.paopao.lives.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class RedBagBean : MultiItemEntity {

    var redmoney = ""
    var redtype = ""
    var nickname = ""
    var uid = ""
    var avatar = ""
    var state = ""
    var joincount = ""
    var awardtype = ""

    // state "0" maps to item type 0, anything else to 1
    override val itemType: Int get() {
        return if (state != "0") 1 else 0
    }

}
