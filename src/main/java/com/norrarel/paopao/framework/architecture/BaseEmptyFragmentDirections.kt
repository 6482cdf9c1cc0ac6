/*
 * Builds navigation directions for the four actions that leave the empty screen. Each one carries
 * only an action id and no arguments, and the ids come from com.live.paopao.R.
 */
package com.norrarel.paopao.framework.architecture

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.live.paopao.R

/**
 * The private constructor leaves the companion functions as the only way to get these directions.
 */
class BaseEmptyFragmentDirections private constructor() {
    companion object {
        fun actionEmptyToUserDetails(): NavDirections =
            ActionOnlyNavDirections(R.id.action_empty_to_user_details)

        fun actionEmptyToMysteryMan(): NavDirections =
            ActionOnlyNavDirections(R.id.action_empty_to_mystery_man)

        fun actionEmptyToBottomMenu(): NavDirections =
            ActionOnlyNavDirections(R.id.action_empty_to_bottom_menu)

        fun actionEmptyToClose(): NavDirections =
            ActionOnlyNavDirections(R.id.action_empty_to_close)
    }
}
