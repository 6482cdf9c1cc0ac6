/*
 * Keeps fan data as LiveData that is set through setData, plus a signal value that starts at 0 and
 * a finish flag that starts at false.
 */
package com.live.paopao.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.live.paopao.mine.bean.AuthorFansBean

class FansViewModel :ViewModel() {
    val data: MutableLiveData<AuthorFansBean>
    /**
     * Because signal and finish are var, replacing them drops any observers attached to the old
     * instances.
     */
    var signal : MutableLiveData<Int>
    var finish : MutableLiveData<Boolean>
    init {
        data = MutableLiveData<AuthorFansBean>()
        signal = MutableLiveData<Int>().apply { value = 0 }
        finish = MutableLiveData<Boolean>().apply { value = false }
    }
    
    fun setData(fans: AuthorFansBean) {
        data.value = fans
    }
}
