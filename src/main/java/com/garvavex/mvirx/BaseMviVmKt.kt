package com.garvavex.mvirx

import com.garvavex.mvirx.Lce.Content
import com.melvilin.carwashpriority.mvirx.BaseEvent
import com.melvilin.carwashpriority.mvirx.BaseResult
import com.melvilin.carwashpriority.mvirx.EmptyResult

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Shared Content with EmptyResult, used wherever an event yields no state change.
 */
val IgnoreLce = Content(EmptyResult)

const val VS_BUNDLE_KEY = "VS"









//region Process result extensions
fun <T> Observable<T>.processWith(
        transformer: (Observable<T>) -> Observable<Lce<out BaseResult>>):
        Observable<Lce<out BaseResult>> {
    // The transformer gets the whole stream, so operators like debounce or switchMap work across
    // events.
    return compose { transformer(it) }
}

fun <T : BaseEvent> T.processWith(transformer: (Observable<T>) -> Observable<Lce<out BaseResult>>):
        Observable<Lce<out BaseResult>> {
    // The transformer sees a one-item stream holding only this event.
    return transformer(Observable.just(this))
}



fun <T : BaseEvent, R : BaseResult> T.mapResult(transformer: (T) -> R):
        Observable<Lce<out BaseResult>> {
    return Observable.just(Content(transformer(this)))
}

fun <T : BaseEvent> T.ignoreResult(action: (T) -> Unit):
        Observable<Lce<out BaseResult>> {
    // The action runs at once, while the Observable is being built rather than when it is
    // subscribed.
    action(this)
    return Observable.just(IgnoreLce)
}

fun <T : BaseEvent> Observable<T>.ignoreResult(action: (T) -> Unit):
        Observable<Lce<out BaseResult>> {
    return map {
        action(it)
        IgnoreLce
    }
}

fun  <T> Observable<T>.mapLceContent(transformer: (T) -> BaseResult):
        Observable<Lce<out BaseResult>> {
    return map { Content(transformer(it)) }
}

fun  <T> Single<T>.mapLceContent(transformer: (T) -> BaseResult):
        Observable<Lce<out BaseResult>> {
    return toObservable().map { Content(transformer(it)) }
}

fun  Completable.mapLceContent(transformer: () -> BaseResult):
        Observable<Lce<out BaseResult>> {
    // Emits one Content once the Completable finishes; an error passes through unchanged.
    return toSingle<Lce<out BaseResult>> { Content(transformer()) }.toObservable()
}

fun  <T> Flowable<T>.mapLceContent(transformer: (T) -> BaseResult):
        Observable<Lce<out BaseResult>> {
    return toObservable().map { Content(transformer(it)) }
}
//endregion
