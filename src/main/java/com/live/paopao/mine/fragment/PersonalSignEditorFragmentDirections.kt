/*
 * Wraps the fragment_sign_to_info action id in an ActionOnlyNavDirections, passing no arguments.
 */
package com.live.paopao.mine.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.live.paopao.R

class PersonalSignEditorFragmentDirections private constructor() {
  companion object {
    fun fragmentSignToInfo(): NavDirections =
        ActionOnlyNavDirections(R.id.fragment_sign_to_info)
  }
}
