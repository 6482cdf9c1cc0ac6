/*
 * Wraps an AnchorLiveActivity's viewModel property as a mutable property reference bound to that
 * activity. get and set act on the stored receiver, and name, owner and signature identify the
 * MiddleWareViewModel property for Kotlin reflection.
 */
package com.live.paopao.lives.activity

import com.live.paopao.lives.viewmodel.MiddleWareViewModel

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class AnchorViewModelProperty(activity: AnchorLiveActivity) :
        MutablePropertyReference0(activity) {
    override fun get(): Any? {
        return (this.receiver as AnchorLiveActivity).viewModel
    }

    override val name: String get() {
        return "viewModel"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AnchorLiveActivity::class.java)
    }

    override fun getSignature(): String {
        return "getViewModel()Lcom/live/paopao/lives/viewmodel/MiddleWareViewModel;"
    }

    /**
     * The value is cast to MiddleWareViewModel, so null or any other type throws instead of being
     * assigned.
     */
    override fun set(value: Any?) {
        (receiver as AnchorLiveActivity).viewModel = value as MiddleWareViewModel
    }
}
