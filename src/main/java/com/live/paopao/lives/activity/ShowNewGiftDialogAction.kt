/*
 * On each invocation, posts the activity's charge dialog to the activity's handler, to open 5000
 * ms later.
 */
package com.live.paopao.lives.activity

class ShowNewGiftDialogAction(val activity: UserLiveActivity) : () -> Unit {
  override fun invoke() {
    activity.handler.postDelayed(ShowChargeDialogRunnable(this), 5000)
  }
}
