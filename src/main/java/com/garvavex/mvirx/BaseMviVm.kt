/*
 * Runs a one-way state loop for view models. Events pushed into eventEmitter, either from view
 * streams or from the restore step, are turned into Lce results by handleEvent and the deprecated
 * bindEventsWithProcessors hook. Each result is then folded into the current state held by
 * viewState. Subclasses override the loading, content and error hooks to build the next state, and
 * the top-level extensions wrap events, Singles, Completables and Flowables into Lce streams. View
 * subscriptions live in inputsDisposables and viewInteractionDisposables, so they can be dropped
 * with the view while the pipeline kept in binds keeps running.
 */
package com.garvavex.mvirx

import android.os.Bundle
import android.os.Parcelable
import android.util.Log

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.garvavex.mvirx.Lce.Content
import com.garvavex.mvirx.Lce.Error
import com.garvavex.mvirx.Lce.Loading
import com.garvavex.mvvmrx.vm.BaseVm
import com.melvilin.carwashpriority.mvirx.BaseError
import com.melvilin.carwashpriority.mvirx.BaseEvent
import com.melvilin.carwashpriority.mvirx.BaseResult
import com.melvilin.carwashpriority.mvirx.BaseViewEffect
import com.melvilin.carwashpriority.mvirx.EmptyResult
import com.melvilin.carwashpriority.mvirx.InitEvent

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

@Suppress("CheckResult")
abstract class BaseMviVm<VS> : BaseVm() {
    /**
     * Seeded with viewStateScheme, so value starts non-null; viewStateValue and toViewState depend
     * on that through their non-null assertions.
     */
    val viewState: BehaviorRelay<VS> = BehaviorRelay.createDefault(viewStateScheme)
    val viewEffects: CacheSubject<BaseViewEffect> = CacheSubject()
    protected val inputsDisposables = CompositeDisposable()
    protected val viewInteractionDisposables = CompositeDisposable()
    val eventEmitter = PublishRelay.create<BaseEvent>()
    protected val viewStateValue: VS get() = viewState.value!!

    //For switchAll operators
    private val interruptSignal = PublishRelay.create<BaseEvent>()

    //region LifeCycle
    override fun createVmBinds() {

    }

    /**
     * Writes only when the current state is Parcelable; otherwise nothing is stored and a later
     * restore falls back to InitEvent.
     */
    fun saveState(bundle: Bundle) {
        (viewState.value as? Parcelable)?.let {
            bundle.putParcelable(VS_BUNDLE_KEY, it)
        }
    }

    protected open fun viewStateFromBundle(savedInstanceState: Bundle?): VS? {
        // Yields null when there is no bundle or no entry under VS_BUNDLE_KEY.
        return savedInstanceState?.getParcelable<Parcelable>(VS_BUNDLE_KEY) as? VS

    }

    open fun modifyVsAfterRestore(vs: VS):VS{
        return vs
    }

    final override fun restoreState(bundle: Bundle?) {
        // A second call on an initialized instance returns at once, so it neither re-fires
        // InitEvent nor overwrites the live state.
        if (isVmInitialized()) return



        createVmBinds()

        val vsFromBundle: VS? = viewStateFromBundle(bundle)
        // Lazy, so modifyVsAfterRestore runs only when a state was actually restored, and only
        // once even though it is read twice.
        val modifiedVsFromBundle by lazy { vsFromBundle?.let { modifyVsAfterRestore(it) } }
        if (vsFromBundle != null && modifiedVsFromBundle != null) {
            modifiedVsFromBundle?.also { vs ->
                applyToViewStateBeforeEmit(vs)
                // Pushed straight into the relay, bypassing the event pipeline and its
                // distinctUntilChanged.
                viewState.accept(vs)

            }
        } else {
            // With nothing restored, InitEvent goes through handleEvent to initEventProcessor to
            // build the first state.
            eventEmitter.accept(InitEvent)
        }
        setVmInitialized(true)
    }
    //endregion

    //region Input output
    open fun onViewAvailable(eventEmitters: List<Observable<out BaseEvent>>) {
        if (eventEmitters.isEmpty()) return
        // Kept in inputsDisposables so onViewUnavailable detaches only the view streams;
        // eventEmitter and the state pipeline stay alive.
        inputsDisposables.add(Observable.mergeArray(*eventEmitters.filterNotNull().toTypedArray())
            .subscribe(eventEmitter))
    }

    fun onViewUnavailable() {
        inputsDisposables.clear()
    }

    open fun onViewReadyForInteraction() {

    }

    fun onViewPausedInteraction() {
        viewInteractionDisposables.clear()
    }



    init {
        // Chains events to results to states and pushes each state that differs from the previous
        // one. An error is logged and ends this subscription, after which no further events change
        // the state.
        eventEmitter
            .toResults()
            .toViewState()
            .distinctUntilChanged()
            .subscribe(
                { viewState.accept(it) },
                { Log.d("BaseMviVm", "Event emitter error: $it") }
            )
            .addTo(binds)
    }
    //endregion

    //region Events->Results
    private fun Observable<out BaseEvent>.toResults(): Observable<Lce<out BaseResult>> {
        // Every event reaches both branches. flatMap lets the results of overlapping events
        // interleave instead of cancelling each other; cancellation comes only from the
        // processWithSwitch helpers.
        return Observable.merge(
            publish { bindEventsWithProcessors(it) },
            flatMap { handleEvent(it) }
        )
    }

    @Deprecated(message = "use BaseMviVm.handleEvent")
    protected open fun bindEventsWithProcessors(events: Observable<out BaseEvent>): Observable<Lce<out BaseResult>> {
        return Observable.empty()
    }

    fun <T : BaseEvent> T.processWithSwitchAll(transformer: (Observable<T>) -> Observable<Lce<out BaseResult>>): Observable<Lce<out BaseResult>>{
        // The signal fires before takeUntil subscribes, and PublishRelay does not replay, so the
        // event does not cancel itself. Any later processWithSwitchAll or processWithSwitchThis
        // call ends this stream.
        interruptSignal.accept(this)
        return processWith(transformer).takeUntil(interruptSignal)
    }

    // Interrupted only by a later event of the same class
    fun <T : BaseEvent> T.processWithSwitchThis(transformer: (Observable<T>) -> Observable<Lce<out BaseResult>>): Observable<Lce<out BaseResult>>{
        interruptSignal.accept(this)
        // Matches on exact runtime class: a second event of the same class ends this stream, while
        // an event of another class leaves it running.
        return processWith(transformer).takeUntil(
            interruptSignal.filter { it.javaClass == this.javaClass }
        )
    }

    protected open fun handleEvent(event: BaseEvent): Observable<Lce<out BaseResult>> {
        return if (event is InitEvent) {
            Observable.just(event).processWith(::initEventProcessor)
        } else {
            // Events other than InitEvent produce IgnoreLce, which reaches onContentResult as
            // EmptyResult.
            Observable.just(IgnoreLce)
        }
    }

    protected open fun initEventProcessor(observable: Observable<InitEvent>): Observable<Lce<out BaseResult>> {
        return observable.map { IgnoreLce }
    }


    //endregion

    //region Results->VS
    private fun Observable<Lce<out BaseResult>>.toViewState(): Observable<VS> {
        // Each Lce is applied to the state current at arrival, not at event time, so results from
        // concurrent streams fold over each other in arrival order.
        return this.map { applyResultsToViewState(viewState.value!!, it) }
    }


    private fun applyResultsToViewState(currentVs: VS, lce: Lce<out BaseResult>): VS {
        return when (lce) {
            is Loading -> onLoadingResult(currentVs)
            is Content -> onContentResult(currentVs, lce.packet)
            is Error -> onErrorResult(
                    currentVs,
                    lce.packetClass,
                    lce.error
            )
        }.apply {
            // Runs on every computed state, including ones that distinctUntilChanged later drops,
            // and also on a state restored in restoreState.
            applyToViewStateBeforeEmit(this)
        }
    }

    protected open fun onLoadingResult(vs: VS): VS {
        return vs
    }

    protected open fun onContentResult(vs: VS, result: BaseResult): VS {
        return vs
    }

    protected open fun <T : BaseResult> onErrorResult(vs: VS,
                                                                              resultClass: Class<T>,
                                                                              error: BaseError?): VS {
        return vs
    }

    protected open fun applyToViewStateBeforeEmit(vs: VS) {

    }

    //endregion

    abstract val viewStateScheme: VS

}

/**
 * With the default onContentResult this returns the same state instance, which
 * distinctUntilChanged then filters out.
 */
val IgnoreLce = Content(EmptyResult)

const val VS_BUNDLE_KEY = "VS"

//region Process result extensions
fun <T> Observable<T>.processWith(
        transformer: (Observable<T>) -> Observable<Lce<out BaseResult>>):
        Observable<Lce<out BaseResult>> {
    return compose { transformer(it) }
}

fun <T : BaseEvent> T.processWith(transformer: (Observable<T>) -> Observable<Lce<out BaseResult>>):
        Observable<Lce<out BaseResult>> {
    // Feeds the single event to the transformer as a one-item stream.
    return transformer(Observable.just(this))
}

fun <T : BaseEvent, R : BaseResult> T.mapResult(transformer: (T) -> R):
        Observable<Lce<out BaseResult>> {
    return Observable.just(Content(transformer(this)))
}

fun <T : BaseEvent> T.ignoreResult(action: (T) -> Unit):
        Observable<Lce<out BaseResult>> {
    // The action runs when this function is called, before anything subscribes to the returned
    // stream.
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
    // Emits one Content only after the Completable finishes; an error passes through unchanged.
    return toSingle<Lce<out BaseResult>> { Content(transformer()) }.toObservable()
}

fun  <T> Flowable<T>.mapLceContent(transformer: (T) -> BaseResult):
        Observable<Lce<out BaseResult>> {
    return toObservable().map { Content(transformer(it)) }
}
//endregion
