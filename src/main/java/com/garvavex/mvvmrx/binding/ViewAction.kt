package com.garvavex.mvvmrx.binding

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable

class ViewAction<T : Any> : Bind<T>() {

    /**
     * Publish relay holds no value, so only events accepted after subscribing arrive.
     */
    override val relay: Relay<T> = PublishRelay.create()
    val consumer = asConsumer()

}

// Skips the value already held at subscription time, so only new values are emitted.
fun <T : Any> BehaviorRelay<T>.toPublishRelay(): Observable<T> {
    // Deferred so hasValue() is checked per subscriber, not once when the Observable is built.
    return Observable.defer {
        if (hasValue()) {
            skip(1)
        } else {
            this
        }
    }
}
