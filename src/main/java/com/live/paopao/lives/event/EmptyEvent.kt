package com.live.paopao.lives.event

/**
 * Does nothing when run; it is returned wherever no handler applies.
 */
class EmptyEvent : TypeEvent {
    override fun relevantEvent() {
    }
}
