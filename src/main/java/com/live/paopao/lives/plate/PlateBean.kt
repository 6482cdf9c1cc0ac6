/*
 * Carries a badge's kind and its string argument, which the plate classes parse or show.
 */
package com.live.paopao.lives.plate

import com.live.paopao.R

class PlateBean {
    /**
     * One of the TYPE_ constants below; PlateFactory maps it to a Plate class.
     */
    var type: Int = 0
    var param: String = ""

    companion object {
        val layoutIds = mutableListOf(
            R.layout.report_checkitem,
        )

        const val TYPE_EMPTY = 0
        const val TYPE_MYSTERY = 1
        const val TYPE_MONTH_RANK = 2
        const val TYPE_WEEK_RANK = 3
        const val TYPE_LIVE_LEVEL = 4
        const val TYPE_USER_LEVEL = 5
        const val TYPE_VIP = 6
        const val TYPE_GUARD = 7
        const val TYPE_MANAGER = 8
        const val TYPE_FANS = 9
    }
}
