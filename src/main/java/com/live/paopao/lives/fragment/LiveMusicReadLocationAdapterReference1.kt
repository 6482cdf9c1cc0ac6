/*
 * Bound reference to the adapter property of one LiveMusicFragment, forwarding reads and writes to
 * the fragment given at construction.
 */
package com.live.paopao.lives.fragment

import com.live.paopao.live.adapter.LiveMusicAdapter

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class LiveMusicReadLocationAdapterReference1(p: LiveMusicFragment) : MutablePropertyReference0(p) {
    override val name: String get() {
        return "adapter"
    }

    override fun getSignature(): String {
        return "getAdapter()Lcom/live/paopao/live/adapter/LiveMusicAdapter;"
    }

    /**
     * Owner reports the KClass of LiveMusicFragment.
     */
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(LiveMusicFragment::class.java)
    }

    /**
     * May return null, since set accepts a nullable LiveMusicAdapter.
     */
    override fun get(): Any? {
        return (receiver as LiveMusicFragment).adapter
    }

    /**
     * Nullable cast lets null clear the adapter; a value that is not a LiveMusicAdapter throws.
     */
    override fun set(value: Any?) {
        (receiver as LiveMusicFragment).adapter = value as LiveMusicAdapter?
    }

}
