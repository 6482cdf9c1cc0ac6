/*
 * Holds one search: the key searched, a page count and its SearchListBean result.
 */
package com.live.paopao.friend.activity

import com.live.paopao.bean.SearchListBean

internal data class SearchInfo(
    val searchKey:String,
    val pageCount: Int,
    val result:SearchListBean
)
