/*
 * Holds LiveData for the myPacket and sendPacket data, plus a type value that starts at -1.
 */
package com.live.paopao.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.live.paopao.mine.bean.MyPacketData

class PacketViewModel : ViewModel() {
    val myPacket = MutableLiveData<MyPacketData>()
    val sendPacket = MutableLiveData<MyPacketData>()
    val type = MutableLiveData<Int>().apply { value = -1 }
}
