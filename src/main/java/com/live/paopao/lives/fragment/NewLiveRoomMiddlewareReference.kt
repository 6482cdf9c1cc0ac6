/*
 * Exposes middleware of one NewLiveRoomFragment as a mutable property reference, reading and
 * writing it on the fragment given to the constructor.
 */
package com.live.paopao.lives.fragment

import com.live.paopao.lives.middleware.LiveMiddleware

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound, mutable reference to a NewLiveRoomFragment's middleware. set casts its argument, so
 * null or a non-LiveMiddleware value throws.
 */
private class NewLiveRoomMiddlewareReference(p: NewLiveRoomFragment) : MutablePropertyReference0(p) {
    override val name: String get() {
        return "middleware"
    }

    /**
     * JVM getter signature; its return type matches the LiveMiddleware cast in set.
     */
    override fun getSignature(): String {
        return "getMiddleware()Lcom/live/paopao/lives/middleware/LiveMiddleware;"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(NewLiveRoomFragment::class.java)
    }

    /**
     * Reads the field each time, so it reflects the latest value set on the fragment.
     */
    override fun get(): Any? {
        return (receiver as NewLiveRoomFragment).middleware
    }

    override fun set(value: Any?) {
        (receiver as NewLiveRoomFragment).middleware = value as LiveMiddleware
    }

}
