/*
 * Gives the password-entry screen a typed, argument-free navigation action along the
 * fragment_enter_to_close route.
 */
package com.live.paopao.model.youth.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.live.paopao.R

class YouthModelEnterPasswordFragmentDirections private constructor() {
    companion object {
        fun fragmentEnterToClose(): NavDirections =
                ActionOnlyNavDirections(R.id.fragment_enter_to_close)
    }
}
