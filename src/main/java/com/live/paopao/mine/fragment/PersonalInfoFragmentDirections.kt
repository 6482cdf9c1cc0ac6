/*
 * Supplies the navigation actions that leave the personal info screen. Each factory wraps one
 * fixed action id in an ActionOnlyNavDirections, so these navigations carry no arguments.
 */
package com.live.paopao.mine.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.live.paopao.R

/**
 * The private constructor means callers can only use the companion factories.
 */
class PersonalInfoFragmentDirections private constructor() {
    companion object {
        fun fragmentInfoToNickName(): NavDirections =
            ActionOnlyNavDirections(R.id.fragment_info_to_nick_name)

        fun fragmentInfoToSign(): NavDirections =
            ActionOnlyNavDirections(R.id.fragment_info_to_sign)

        fun fragmentInfoToAdress(): NavDirections =
            ActionOnlyNavDirections(R.id.fragment_info_to_adress)


        fun fragmentInfoToLabel(): NavDirections =
            ActionOnlyNavDirections(R.id.fragment_info_to_label)
    }
}
