package com.live.paopao.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.live.paopao.mine.bean.PersonalBean

class PersonalInfoViewModel : ViewModel() {
    @JvmField val data = MutableLiveData<PersonalBean>()
    fun getData() = data
    /**
     * setValue must run on the main thread and notifies observers even for the same object.
     */
    fun setData(personal: PersonalBean) {
        data.value = personal
    }
}
