/*
 * Holds a wallet for observers, along with a type value that starts at -1 and a cash flag that
 * starts at false.
 */
package com.live.paopao.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.live.paopao.bean.Wallet

class CoinViewModel : ViewModel() {
    
    val data = MutableLiveData<Wallet>()
    
    fun setData(wallet: Wallet) {
        data.value = wallet
    }
    
    val type = MutableLiveData<Int>().apply { value = -1 }
    val cash = MutableLiveData<Boolean>().apply { value = false }
}
