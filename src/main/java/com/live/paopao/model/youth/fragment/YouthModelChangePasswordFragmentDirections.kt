/*
 * Provides NavDirections factories for the change-password screen's two actions, one to the forgot
 * screen and one to the set screen. The private constructor keeps the class from being
 * instantiated.
 */
package com.live.paopao.model.youth.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.live.paopao.R

class YouthModelChangePasswordFragmentDirections private constructor() {
    companion object {
        fun fragmentChangeToForget(): NavDirections = ActionOnlyNavDirections(R.id.fragment_change_to_forget)

        fun fragmentChangeToSet(): NavDirections = ActionOnlyNavDirections(R.id.fragment_change_to_set)
    }
}
