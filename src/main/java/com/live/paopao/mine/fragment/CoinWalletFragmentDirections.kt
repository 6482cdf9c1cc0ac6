/*
 * Builds the argument-free NavDirections for action_my_coin_to_coin; the private constructor
 * leaves only the companion factory.
 */
package com.live.paopao.mine.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.live.paopao.R

class CoinWalletFragmentDirections private constructor() {
  companion object {
    fun actionMyCoinToCoin(): NavDirections = ActionOnlyNavDirections(R.id.action_my_coin_to_coin)
  }
}
