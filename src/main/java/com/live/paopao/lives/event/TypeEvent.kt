/*
 * Contract for message handlers; relevantEvent applies one message's effects.
 */
package com.live.paopao.lives.event

interface TypeEvent {
    fun relevantEvent()
}
