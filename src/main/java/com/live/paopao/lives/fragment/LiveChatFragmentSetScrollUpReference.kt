/*
 * Lets callers read and replace liveChatFragment on the NewLiveRoomFragment passed to the
 * constructor, through the standard mutable property reference interface.
 */
package com.live.paopao.lives.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound reference to NewLiveRoomFragment.liveChatFragment. Writes cast to LiveChatFragment, so
 * null and other types throw.
 */
private class LiveChatFragmentSetScrollUpReference(p: NewLiveRoomFragment) : MutablePropertyReference0(p) {
    override val name: String get() {
        return "liveChatFragment"
    }

    override fun getSignature(): String {
        return "getLiveChatFragment()Lcom/live/paopao/lives/fragment/LiveChatFragment;"
    }

    /**
     * Owner is the KClass of NewLiveRoomFragment, where the property is declared.
     */
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(NewLiveRoomFragment::class.java)
    }

    /**
     * Each read goes to the receiver's current field, so a later replacement is seen at once.
     */
    override fun get(): Any? {
        return (receiver as NewLiveRoomFragment).liveChatFragment
    }

    override fun set(value: Any?) {
        (receiver as NewLiveRoomFragment).liveChatFragment = value as LiveChatFragment
    }

}
