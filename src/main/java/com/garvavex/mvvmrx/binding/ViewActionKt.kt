package com.garvavex.mvvmrx.binding

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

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
