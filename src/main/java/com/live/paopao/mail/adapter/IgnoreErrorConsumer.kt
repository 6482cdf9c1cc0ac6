/*
 * Discards every RxJava error passed to it, so accept has no effect.
 */
package com.live.paopao.mail.adapter

import io.reactivex.functions.Consumer

internal object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {}
}
