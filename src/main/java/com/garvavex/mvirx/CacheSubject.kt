package com.garvavex.mvirx

import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.rxkotlin.toObservable

import java.util.LinkedList

class CacheSubject<T> : Observable<T>() {

    private val publishRelay = PublishRelay.create<T>()
    private val cache = LinkedList<T>()

    // Values accepted while nobody was subscribed are drained to the next subscriber first, in
    // one stream with the relay, so the observer gets onSubscribe before any value
    override fun subscribeActual(observer: Observer<in T>) {
        (0 until cache.size).toObservable()
            .map { cache.poll() }
            .concatWith(publishRelay)
            .subscribe(observer)
    }

    fun accept(value: T) {
        // With no observer the value is held instead of being dropped by the relay.
        if (publishRelay.hasObservers()) publishRelay.accept(value)
        else cache.add(value)
    }
}
