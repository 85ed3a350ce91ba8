/*
 * Pushes each item an Observable emits into a ViewAction's relay.
 */
package com.garvavex.mvvmrx.binding

import io.reactivex.Observable

fun <T : Any> Observable<T>.bindTo(action: ViewAction<in T>) = subscribe(action.consumer)
