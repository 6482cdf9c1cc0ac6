/*
 * Wraps the dismissal of the given IndulgenceGiftDialogFragment as a no-argument function for use
 * as a callback.
 */
package com.live.paopao.lives.activity

import com.live.paopao.live.fragment.IndulgenceGiftDialogFragment

class DismissIndulgenceGiftAction(private val indulgenceGiftDialogFragment: IndulgenceGiftDialogFragment) : () -> Unit {
  override fun invoke() {
    indulgenceGiftDialogFragment.dismiss()
  }
}
