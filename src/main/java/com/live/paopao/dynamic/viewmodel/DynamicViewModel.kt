/*
 * Holds one shared LiveData flag, showDot, that observers can watch.
 */
package com.live.paopao.dynamic.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DynamicViewModel : ViewModel() {

    var showDot = MutableLiveData<Boolean>()

}
