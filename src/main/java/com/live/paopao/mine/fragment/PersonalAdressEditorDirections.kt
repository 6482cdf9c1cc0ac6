/*
 * Gives the navigation action from the address editor to the info destination as an argument-free
 * NavDirections.
 */
package com.live.paopao.mine.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.live.paopao.R

class PersonalAdressEditorDirections private constructor() {
  companion object {
    fun fragmentAdressToInfo(): NavDirections = ActionOnlyNavDirections(R.id.fragment_adress_to_info)
  }
}
