/*
 * Chooses the factory that turns an incoming TIMMessage into a TypeEvent from its first element's
 * type. Text and custom elements get their own factories, and any other type gets EmptyFactory.
 */
package com.live.paopao.lives.event

import com.live.paopao.lives.middleware.LiveMiddleware
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMMessage

class IMEventFactory {

    companion object {
        fun create(middleware: LiveMiddleware, message: TIMMessage): IMFactory {
            return when (message.getElement(0).type) {
                TIMElemType.Text -> {
                    TextEventFactory(middleware, message)
                }
                TIMElemType.Custom -> {
                    CustomEventFactory(middleware, message)
                }
                else -> {
                    EmptyFactory()
                }
            }
        }
    }
}
