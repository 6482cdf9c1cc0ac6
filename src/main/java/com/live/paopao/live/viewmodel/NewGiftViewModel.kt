/*
 * Holds observable state for a gift screen: three text values, three Int drawable values and three
 * Int text colors in matching numbered slots, plus one day count.
 */
package com.live.paopao.live.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class NewGiftViewModel : ViewModel() {
    var text1 = MutableLiveData<String>()
    var text2 = MutableLiveData<String>()
    var text3 = MutableLiveData<String>()

    var day = MutableLiveData<Int>()

    var drawable1 = MutableLiveData<Int>()
    var drawable2 = MutableLiveData<Int>()
    var drawable3 = MutableLiveData<Int>()

    var textColor1 = MutableLiveData<Int>()
    var textColor2 = MutableLiveData<Int>()
    var textColor3 = MutableLiveData<Int>()
}
