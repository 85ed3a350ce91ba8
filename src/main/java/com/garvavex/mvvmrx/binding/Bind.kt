package com.garvavex.mvvmrx.binding

import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observer
import io.reactivex.functions.Consumer

/**
 * Base for view bindings: subscribers and producers both go through the one relay.
 */
abstract class Bind<T> {
    abstract val relay: Relay<T>

    fun subscribe(onNext: Consumer<in T>) = relay.subscribe(onNext)

    fun subscribe(onNext: Observer<in T>) = relay.subscribe(onNext)

    fun subscribe(onNext: (T) -> Unit) = relay.subscribe(onNext)

    fun accept(t: T) = relay.accept(t)

    /**
     * A Relay implements Consumer, so the cast only narrows the generic type.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun asConsumer() = relay as Consumer<T>

    protected fun asObservable() = relay.hide()
}
