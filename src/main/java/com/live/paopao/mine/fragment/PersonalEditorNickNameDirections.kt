/*
 * Supplies navigation directions out of the nickname editor, built only through the companion
 * factory.
 */
package com.live.paopao.mine.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.live.paopao.R

class PersonalEditorNickNameDirections private constructor() {
  companion object {
    /**
     * Carries no arguments, only the action id.
     */
    public fun fragmentNickNameToInfo(): NavDirections =
        ActionOnlyNavDirections(R.id.fragment_nick_name_to_info)
  }
}
