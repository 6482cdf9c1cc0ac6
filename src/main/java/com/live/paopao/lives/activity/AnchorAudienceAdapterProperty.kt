/*
 * Wraps one AnchorLiveActivity's audienceAdapter property as a mutable property reference bound to
 * that activity. get and set read and write the property on the stored receiver. name, owner and
 * signature describe the property for Kotlin reflection.
 */
package com.live.paopao.lives.activity

import com.live.paopao.live.adapter.LiveRoomTopUserAdapter

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class AnchorAudienceAdapterProperty(activity: AnchorLiveActivity) :
        MutablePropertyReference0(activity) {
    override fun get(): Any? {
        return (this.receiver as AnchorLiveActivity).audienceAdapter
    }

    override val name: String get() {
        return "audienceAdapter"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AnchorLiveActivity::class.java)
    }

    override fun getSignature(): String {
        return "getAudienceAdapter()Lcom/live/paopao/live/adapter/LiveRoomTopUserAdapter;"
    }

    /**
     * The value is cast to LiveRoomTopUserAdapter, so null or any other type throws instead of
     * being assigned.
     */
    override fun set(value: Any?) {
        (receiver as AnchorLiveActivity).audienceAdapter = value as LiveRoomTopUserAdapter
    }
}
