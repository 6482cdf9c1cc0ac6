/*
 * Listens for Tencent IM messages and passes on only the group messages whose peer matches the
 * current room id. Each such message goes to IMEventFactory, which picks the event type, and
 * relevantEvent runs it. init must come before destroy, because destroy reads the lateinit
 * listener and throws if it was never set.
 */
package com.live.paopao.lives.controller

import com.live.paopao.lives.contract.TIMManagerContract
import com.live.paopao.lives.event.IMEventFactory
import com.live.paopao.lives.middleware.LiveMiddleware
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener

class IMController(private val middleware: LiveMiddleware, private val timManager: TIMManagerContract) {
    private lateinit var listener: TIMMessageListener
    fun init() {
        // The isInitialized guard keeps repeated init calls from registering a second listener.
        if (!::listener.isInitialized) {
            initListener()
            TIMManager.getInstance().addMessageListener(listener)
        }
    }

    fun initChat() {
        timManager.initChat()
    }

    private fun initListener() {
        listener = TIMMessageListener { msgs ->
            for (msg in msgs) {
                // Messages from other conversations or rooms are skipped, so one global listener
                // serves only this room.
                if (msg.conversation.type == TIMConversationType.Group && msg.conversation.peer == middleware.params.roomId) {
                    analysisMsg(msg)
                }
            }
            // Returning false means the batch is not marked as consumed, so it stays visible to
            // other registered listeners.
            false
        }
    }

    private fun analysisMsg(message: TIMMessage) {
        IMEventFactory.create(middleware, message).fabricate().relevantEvent()
    }

    fun destroy() {
        TIMManager.getInstance().removeMessageListener(listener)
    }
}
