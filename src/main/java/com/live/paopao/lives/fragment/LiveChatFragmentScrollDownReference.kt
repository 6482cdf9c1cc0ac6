package com.live.paopao.lives.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound, mutable reference to liveChatFragment on one NewLiveRoomFragment. get returns whatever
 * the property currently holds (it is lateinit, so reading it before it is set throws).
 */
private class LiveChatFragmentScrollDownReference(p: NewLiveRoomFragment) : MutablePropertyReference0(p) {
    override val name: String get() {
        return "liveChatFragment"
    }

    /**
     * The name and getter signature must describe the real property for reflection to resolve it.
     */
    override fun getSignature(): String {
        return "getLiveChatFragment()Lcom/live/paopao/lives/fragment/LiveChatFragment;"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(NewLiveRoomFragment::class.java)
    }

    override fun get(): Any? {
        return (receiver as NewLiveRoomFragment).liveChatFragment
    }

    override fun set(value: Any?) {
        (receiver as NewLiveRoomFragment).liveChatFragment = value as LiveChatFragment
    }

}
