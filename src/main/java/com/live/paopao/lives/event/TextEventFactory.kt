/*
 * Builds a TextEvent from the stored middleware and message; fabricate returns a new handler on
 * each call.
 */
package com.live.paopao.lives.event

import com.live.paopao.lives.middleware.LiveMiddleware
import com.tencent.imsdk.TIMMessage

class TextEventFactory(
    private val middleware: LiveMiddleware,
    private val message: TIMMessage
) : IMFactory {

    override fun fabricate(): TypeEvent {
        return TextEvent(middleware, message)
    }
}
