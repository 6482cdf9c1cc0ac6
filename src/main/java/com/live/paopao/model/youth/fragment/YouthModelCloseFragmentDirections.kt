/*
 * Provides the NavDirections factory for the close screen's single action, to the forgot-password
 * screen; the class cannot be instantiated.
 */
package com.live.paopao.model.youth.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.live.paopao.R

class YouthModelCloseFragmentDirections private constructor() {
    companion object {
        fun fragmentCloseToForget(): NavDirections = ActionOnlyNavDirections(R.id.fragment_close_to_forget)
    }
}
