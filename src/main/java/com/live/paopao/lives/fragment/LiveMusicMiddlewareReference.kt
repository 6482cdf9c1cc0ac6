/*
 * Binds middleware of one LiveMusicFragment as a mutable property reference whose get and set
 * forward to that fragment.
 */
package com.live.paopao.lives.fragment

import com.live.paopao.lives.middleware.LiveMiddleware

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class LiveMusicMiddlewareReference(p: LiveMusicFragment) : MutablePropertyReference0(p) {
    override val name: String get() {
        return "middleware"
    }

    override fun getSignature(): String {
        return "getMiddleware()Lcom/live/paopao/lives/middleware/LiveMiddleware;"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(LiveMusicFragment::class.java)
    }

    /**
     * Returns the fragment's current value, which may be null.
     */
    override fun get(): Any? {
        return (receiver as LiveMusicFragment).middleware
    }

    /**
     * Nullable cast: null clears the property, while any type other than LiveMiddleware throws.
     */
    override fun set(value: Any?) {
        (receiver as LiveMusicFragment).middleware = value as LiveMiddleware?
    }

}
