/*
 * Zero-argument callback that shows an end-of-PK toast when invoked.
 */
package com.live.paopao.lives.fragment

import com.live.paopao.util.ToastUtil

internal object NewLiveRoomEndPkToast : Function0<Unit> {
    override fun invoke() {
        ToastUtil.show("结束连麦PK")
    }
}
