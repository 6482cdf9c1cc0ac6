/*
 * Holds an observable, mutable list of SpecialgiftlistItem entries for observers to watch.
 */
package com.live.paopao.live.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.live.paopao.live.bean.special.SpecialgiftlistItem

class IndulgenceGiftViewModel : ViewModel() {
    var data = MutableLiveData<MutableList<SpecialgiftlistItem>>()
}
