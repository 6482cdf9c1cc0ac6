/*
 * Wraps UserLiveActivity's viewModel as a bound mutable property reference. get and set delegate
 * to the receiver, and set casts to MiddleWareViewModel, so it fails on any other type.
 */
package com.live.paopao.lives.activity

import com.live.paopao.lives.viewmodel.MiddleWareViewModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

class ViewModelProperty(receiver: UserLiveActivity) : MutablePropertyReference0Impl(receiver,
    UserLiveActivity::class.java, "viewModel", "getViewModel()Lcom/live/paopao/lives/viewmodel/MiddleWareViewModel;",
    0) {
  override fun get(): Any? = (receiver as UserLiveActivity).viewModel

  override fun set(value: Any?) {
    (receiver as UserLiveActivity).viewModel = value as MiddleWareViewModel
  }
}
