/*
 * Builds request URLs by appending fixed os and ver parameters plus the stored token,
 * MyApplication.pid or caller ids. The token is read anew on each call, so a missing entry yields
 * an empty token= value.
 */
package com.live.paopao.util

import com.live.paopao.MyApplication

import java.net.URLEncoder

/**
 * @description: 为要访问的链接添加token与系统
 */
object UrlUtils {

    //给链接添加参数
    fun addParaWithUrl(url: String): String {
        return url + "?os=android&ver=1.4.0&token=" + SPUtils.get(
            MyApplication.getContext(),
            "token",
            ""
        ) + "&pid=" + MyApplication.pid
    }

    fun addParaWithUrl(url: String, id: String): String {
        return url + "?os=android&ver=1.4.0&liveuid=" + id + "&token=" + SPUtils.get(
            MyApplication.getContext(),
            "token",
            ""
        )
    }

    //给链接添加参数,需要对roomid进行转码
    fun addParaWithUrl2(url: String, id: String, roomId: String): String {
        val token = SPUtils.get(
            MyApplication.getContext(),
            "token",
            ""
        )
        // Only roomId is URL-encoded as UTF-8, while id and token are appended as given.
        return url + "?os=android&ver=1.4.0&touserid=" + id + "&roomid=" + URLEncoder.encode(
            roomId,
            "utf-8"
        ) + "&token=" + token
    }

    fun addParaWithUrl3(url: String): String {
        return url + "?pid=" + MyApplication.pid
    }

    /**
     * This starts with & rather than ?, so url must already carry a query, e.g. "/a?x=1" becomes
     * "/a?x=1&os=android&ver=1.4.0&token=…".
     */
    fun addParaWithUrl4(url: String): String {
        return url + "&os=android&ver=1.4.0&token=" + SPUtils.get(
            MyApplication.getContext(),
            "token",
            ""
        )
    }
}
