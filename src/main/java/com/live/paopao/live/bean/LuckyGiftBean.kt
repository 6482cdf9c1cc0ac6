/*
 * Mutable list item for a multi-type adapter. setData copies display fields from a GiftItem, but
 * never touches type, isChecked or isFirst, which keep their defaults until assigned.
 */
package com.live.paopao.live.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class LuckyGiftBean : MultiItemEntity {

    var isChecked: Boolean = false
    /**
     * Recomputed from type on every read, so reassigning type changes how the adapter classifies
     * this item.
     */
    override val itemType: Int
        get() = type

    var giftName: String = ""
    var giftId: String = ""
    var img: String = ""
    var cost: String = ""
    var giftstar: String = ""
    var typeId: String = ""
    var type = 0
    var isFirst = false

    constructor()

    /**
     * Copies six fields, mapping typeid to typeId and giftname to giftName.
     */
    fun setData(data: GiftItem) {
        this.giftName = data.giftname
        this.giftId = data.giftid
        this.img = data.img
        this.cost = data.cost
        this.typeId = data.typeid
        this.giftstar = data.giftstar
    }
}
