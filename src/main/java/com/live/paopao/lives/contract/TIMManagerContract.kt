package com.live.paopao.lives.contract

import com.live.paopao.lives.bean.ChatBean

import org.json.JSONException

/**
 * BaseMiddlewareContract exposes this manager through getTIMManager().
 */
interface TIMManagerContract : BaseManagerContract {
    //创建房间
    fun createRoom(callBack: (msg: String) -> Unit)
    //加入房间
    fun joinGroup(roomId: String, callBack: (msg: String) -> Unit)

    @Throws(JSONException::class)
    fun sendFastGiftMessage()

    fun sendTextMessage(bean: ChatBean)

    fun sendGiftMessage(callBack: () -> Unit)

    fun sendFollowMessage()

    fun initChat()

    fun sendEnterMessage(callBack: () -> Unit)

}
