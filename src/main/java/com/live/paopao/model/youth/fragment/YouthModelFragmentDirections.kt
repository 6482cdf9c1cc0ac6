/*
 * Gives the summary screen typed, argument-free navigation actions for its two routes, close and
 * change-password, each wrapping only a resource id.
 */
package com.live.paopao.model.youth.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.live.paopao.R

class YouthModelFragmentDirections private constructor() {
    companion object {
        fun fragmentCloseSynopsisToClose(): NavDirections =
                ActionOnlyNavDirections(R.id.fragment_close_synopsis_to_close)

        fun fragmentCloseSynopsisToChange(): NavDirections =
                ActionOnlyNavDirections(R.id.fragment_close_synopsis_to_change)
    }
}
