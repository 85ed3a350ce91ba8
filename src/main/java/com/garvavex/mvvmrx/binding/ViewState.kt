/*
 * State backed by a BehaviorRelay that replays its latest value to each new subscriber, seeded
 * only when initValue is non-null.
 */
package com.garvavex.mvvmrx.binding

import com.jakewharton.rxrelay2.BehaviorRelay

class ViewState<T : Any>(initValue: T? = null) : Bind<T>() {

    override val relay: BehaviorRelay<T> =
            initValue?.let { BehaviorRelay.createDefault(it) } ?: BehaviorRelay.create()

    val observable = asObservable()

}
