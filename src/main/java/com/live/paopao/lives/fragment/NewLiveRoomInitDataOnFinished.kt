/*
 * Zero-argument callback that does nothing; invoking it has no effect.
 */
package com.live.paopao.lives.fragment

internal object NewLiveRoomInitDataOnFinished : Function0<Unit> {
    override fun invoke() {
    }
}
