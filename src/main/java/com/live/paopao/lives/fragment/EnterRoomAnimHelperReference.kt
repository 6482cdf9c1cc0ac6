/*
 * Wraps the enterRoomAnimHelper property of one NewLiveRoomFragment as a property reference
 * object, so it can be read and written through the receiver given at construction.
 */
package com.live.paopao.lives.fragment

import com.live.paopao.lives.anim.EnterRoomAnimHelper

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound, mutable reference to enterRoomAnimHelper on one NewLiveRoomFragment. set casts its
 * argument, so null or other types throw.
 */
private class EnterRoomAnimHelperReference(p: NewLiveRoomFragment) : MutablePropertyReference0(p) {
    override val name: String get() {
        return "enterRoomAnimHelper"
    }

    /**
     * JVM name and descriptor of the property's getter.
     */
    override fun getSignature(): String {
        return "getEnterRoomAnimHelper()Lcom/live/paopao/lives/anim/EnterRoomAnimHelper;"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(NewLiveRoomFragment::class.java)
    }

    /**
     * Reads the current value through the stored receiver on each call; nothing is cached here.
     */
    override fun get(): Any? {
        return (receiver as NewLiveRoomFragment).enterRoomAnimHelper
    }

    override fun set(value: Any?) {
        (receiver as NewLiveRoomFragment).enterRoomAnimHelper = value as EnterRoomAnimHelper
    }

}
