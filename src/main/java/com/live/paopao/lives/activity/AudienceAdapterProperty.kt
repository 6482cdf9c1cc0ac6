/*
 * Wraps UserLiveActivity's audienceAdapter as a bound mutable property reference. get and set go
 * straight to the receiver activity, and set fails with a cast exception for any value that is not
 * a LiveRoomTopUserAdapter.
 */
package com.live.paopao.lives.activity

import com.live.paopao.live.adapter.LiveRoomTopUserAdapter
import kotlin.jvm.internal.MutablePropertyReference0Impl

class AudienceAdapterProperty(receiver: UserLiveActivity) : MutablePropertyReference0Impl(receiver,
    UserLiveActivity::class.java, "audienceAdapter",
    "getAudienceAdapter()Lcom/live/paopao/live/adapter/LiveRoomTopUserAdapter;", 0) {
  override fun get(): Any? = (receiver as UserLiveActivity).audienceAdapter

  override fun set(value: Any?) {
    (receiver as UserLiveActivity).audienceAdapter = value as LiveRoomTopUserAdapter
  }
}
