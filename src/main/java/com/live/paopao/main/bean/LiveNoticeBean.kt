/*
 * Holds a response code and message plus two rank groups. Each group has a title and optional
 * monthly and weekly entries, and each entry has a number, an image and a remark.
 */
package com.live.paopao.main.bean

class LiveNoticeBean {
    val code: String = ""
    val msg: String = ""

    /**
     * Reading this before it has been assigned throws UninitializedPropertyAccessException.
     */
    lateinit var anchorRank: LiveRank

    lateinit var localTyrantRank: LiveRank

    class LiveRank {
        val title: String = ""
        var monthRank: Rank? = null
        var weekRank: Rank? = null

        class Rank {
            val rankNum: String = ""
            val rankImg: String = ""
            val rankRemark: String = ""
        }
    }
}
