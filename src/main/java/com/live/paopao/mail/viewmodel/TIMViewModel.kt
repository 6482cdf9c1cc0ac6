/*
 * Holds one NumberEvent in LiveData, seeded at creation so the first value observers read is a
 * fresh NumberEvent, not null.
 */
package com.live.paopao.mail.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.live.paopao.mail.event.NumberEvent

class TIMViewModel : ViewModel() {

    val data = MutableLiveData<NumberEvent>()
    init {
        data.value = NumberEvent()
    }


}
