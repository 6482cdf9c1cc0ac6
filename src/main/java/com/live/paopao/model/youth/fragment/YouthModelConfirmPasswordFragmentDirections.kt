/*
 * Gives the confirm-password screen a typed, argument-free navigation action that follows the
 * fragment_setting_to_close route by resource id.
 */
package com.live.paopao.model.youth.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.live.paopao.R

class YouthModelConfirmPasswordFragmentDirections private constructor() {
    companion object {
        fun fragmentSettingToClose(): NavDirections =
                ActionOnlyNavDirections(R.id.fragment_setting_to_close)
    }
}
