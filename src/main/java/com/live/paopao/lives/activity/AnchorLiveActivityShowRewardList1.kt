/*
 * Wraps one AnchorLiveActivity's liveRewardAdapter property as a mutable property reference bound
 * to that activity. get and set go through the stored receiver, and name, owner and signature
 * identify the property for Kotlin reflection.
 */
package com.live.paopao.lives.activity

import com.live.paopao.live.adapter.LiveRewardAdapter

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class AnchorLiveActivityShowRewardList1(activity: AnchorLiveActivity) :
        MutablePropertyReference0(activity) {
    override fun get(): Any? {
        return (this.receiver as AnchorLiveActivity).liveRewardAdapter
    }

    override val name: String get() {
        return "liveRewardAdapter"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AnchorLiveActivity::class.java)
    }

    override fun getSignature(): String {
        return "getLiveRewardAdapter()Lcom/live/paopao/live/adapter/LiveRewardAdapter;"
    }

    /**
     * A null value, or one of any other type, fails the LiveRewardAdapter cast and throws before
     * assignment.
     */
    override fun set(value: Any?) {
        (receiver as AnchorLiveActivity).liveRewardAdapter = value as LiveRewardAdapter
    }
}
