/*
 * Provides an argument-free navigation action for action_coin_to_my_coin through the companion;
 * the class cannot be instantiated.
 */
package com.live.paopao.mine.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.live.paopao.R

class MyCoinWalletFragmentDirections private constructor() {
  companion object {
    fun actionCoinToMyCoin(): NavDirections = ActionOnlyNavDirections(R.id.action_coin_to_my_coin)
  }
}
