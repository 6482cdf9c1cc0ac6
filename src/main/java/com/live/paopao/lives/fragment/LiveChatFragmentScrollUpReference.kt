package com.live.paopao.lives.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound reference to a NewLiveRoomFragment's liveChatFragment. set casts its argument, so null or
 * a value of another type throws.
 */
private class LiveChatFragmentScrollUpReference(p: NewLiveRoomFragment) : MutablePropertyReference0(p) {
    override val name: String get() {
        return "liveChatFragment"
    }

    /**
     * Keep this matching the liveChatFragment getter if it is renamed or retyped.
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
