/*
 * Contract for factories that build one TypeEvent from a received message.
 */
package com.live.paopao.lives.event

interface IMFactory {

    fun fabricate(): TypeEvent
}
