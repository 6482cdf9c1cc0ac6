/*
 * Exposes liveChatFragment of one NewLiveRoomFragment as a mutable property reference; reads and
 * writes go through the bound receiver.
 */
package com.live.paopao.lives.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class LiveChatFragmentSetScrollDownReference(p: NewLiveRoomFragment) : MutablePropertyReference0(p) {
    override val name: String get() {
        return "liveChatFragment"
    }

    /**
     * Getter descriptor returning LiveChatFragment, matching the cast in set.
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

    /**
     * Casts to a non-null LiveChatFragment, so a null or a value of another type throws instead of
     * being stored.
     */
    override fun set(value: Any?) {
        (receiver as NewLiveRoomFragment).liveChatFragment = value as LiveChatFragment
    }

}
