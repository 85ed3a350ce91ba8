/*
 * Wraps a Relay chosen by each subclass; callers push values with accept and listen with
 * subscribe, and subclasses may expose the relay as a Consumer or a hidden Observable.
 */
package com.garvavex.mvvmrx.binding

import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observer
import io.reactivex.functions.Consumer

abstract class Bind<T> {
    abstract val relay: Relay<T>

    fun subscribe(onNext: Consumer<in T>) = relay.subscribe(onNext)

    fun subscribe(observer: Observer<in T>) = relay.subscribe(observer)

    fun subscribe(onNext: (T) -> Unit) = relay.subscribe(onNext)

    fun accept(t: T) = relay.accept(t)

    protected fun asConsumer(): Consumer<T> = relay

    protected fun asObservable() = relay.hide()
}
