package com.garvavex.mvvmrx.binding

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

class ViewAction<T : Any> : Bind<T>() {

    /**
     * Publish relay holds no value, so only events accepted after subscribing arrive.
     */
    override val relay: Relay<T> = PublishRelay.create()
    val consumer = asConsumer()

}
