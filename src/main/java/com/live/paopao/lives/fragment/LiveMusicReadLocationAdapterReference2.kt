/*
 * Bound, mutable reference to adapter on one LiveMusicFragment; every get and set goes through the
 * receiver passed in.
 */
package com.live.paopao.lives.fragment

import com.live.paopao.live.adapter.LiveMusicAdapter

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class LiveMusicReadLocationAdapterReference2(p: LiveMusicFragment) : MutablePropertyReference0(p) {
    override val name: String get() {
        return "adapter"
    }

    override fun getSignature(): String {
        return "getAdapter()Lcom/live/paopao/live/adapter/LiveMusicAdapter;"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(LiveMusicFragment::class.java)
    }

    override fun get(): Any? {
        return (receiver as LiveMusicFragment).adapter
    }

    /**
     * Storing any object that is not a LiveMusicAdapter throws on the cast.
     */
    override fun set(value: Any?) {
        (receiver as LiveMusicFragment).adapter = value as LiveMusicAdapter?
    }

}
