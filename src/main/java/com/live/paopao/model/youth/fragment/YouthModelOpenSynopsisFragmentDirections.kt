/*
 * Holds typed, argument-free navigation actions for the introduction screen: to the
 * password-setting and password-entry routes, plus one along fragment_empty_to_close; each wraps
 * only a resource id.
 */
package com.live.paopao.model.youth.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.live.paopao.R

class YouthModelOpenSynopsisFragmentDirections private constructor() {
    companion object {
        fun fragmentSynopsisToPass(): NavDirections =
                ActionOnlyNavDirections(R.id.fragment_synopsis_to_pass)

        fun fragmentSynopsisToEnter(): NavDirections =
                ActionOnlyNavDirections(R.id.fragment_synopsis_to_enter)

        fun fragmentEmptyToClose(): NavDirections =
                ActionOnlyNavDirections(R.id.fragment_empty_to_close)
    }
}
