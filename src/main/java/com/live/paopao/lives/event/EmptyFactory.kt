package com.live.paopao.lives.event

/**
 * A factory whose fabricate() returns a no-op EmptyEvent.
 */
class EmptyFactory : IMFactory {
    override fun fabricate(): TypeEvent {
        return EmptyEvent()
    }
}
