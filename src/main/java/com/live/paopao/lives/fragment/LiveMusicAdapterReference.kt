/*
 * Binds adapter of one LiveMusicFragment as a mutable property reference, with get and set
 * forwarding to that fragment.
 */
package com.live.paopao.lives.fragment

import com.live.paopao.live.adapter.LiveMusicAdapter

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class LiveMusicAdapterReference(p: LiveMusicFragment) : MutablePropertyReference0(p) {
    override val name: String get() {
        return "adapter"
    }

    /**
     * Getter descriptor returning LiveMusicAdapter.
     */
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
     * The cast is to a nullable LiveMusicAdapter, so null can be stored; any other type throws.
     */
    override fun set(value: Any?) {
        (receiver as LiveMusicFragment).adapter = value as LiveMusicAdapter?
    }

}
