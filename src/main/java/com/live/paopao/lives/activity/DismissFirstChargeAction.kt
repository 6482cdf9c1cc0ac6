/*
 * Wraps the dismissal of the given FirstChargeDialogFragment as a no-argument function for use as
 * a callback.
 */
package com.live.paopao.lives.activity

import com.live.paopao.live.fragment.FirstChargeDialogFragment

class DismissFirstChargeAction(private val firstChargeDialogFragment: FirstChargeDialogFragment) : () -> Unit {
  override fun invoke() {
    firstChargeDialogFragment.dismiss()
  }
}
