/*
 * Opens the activity's charge dialog through the action that scheduled this runnable.
 */
package com.live.paopao.lives.activity

class ShowChargeDialogRunnable(private val action: ShowNewGiftDialogAction) : Runnable {
  override fun run() {
    action.activity.showChargeDialog()
  }
}
