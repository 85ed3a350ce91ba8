/*
 * Defines the view side of the loop. Each bind subscribes to the view model's state and effect
 * streams on the main thread and then gives the view model the event streams to observe. The
 * subscriptions are collected in rxBinds.
 */
package com.garvavex.mvirx

import com.jakewharton.rxrelay2.PublishRelay
import com.garvavex.mvvmrx.view.BaveMvvmView
import com.melvilin.carwashpriority.mvirx.BaseEvent
import com.melvilin.carwashpriority.mvirx.BaseViewEffect

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

interface BaseMviView<VS, VM : BaseMviVm<VS>> : BaveMvvmView<VM> {
    fun getEventRelay(): PublishRelay<BaseEvent>

    fun onViewStateChanged(vs: VS) {}

    fun onViewEffect(ve: BaseViewEffect) {}

    /**
     * By default the only emitter is the relay. Overrides can return more event streams alongside
     * it.
     */
    fun defineEventEmitters(): List<Observable<out BaseEvent>> =
        listOf(getEventRelay())

    override fun createBinds() {
        super.createBinds()
        rxBinds.addAll(
            vm.viewState
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onViewStateChanged),
            vm.viewEffects
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onViewEffect)
        )
        // This call comes after both subscriptions are added, so the view is already listening for
        // state and effects when the view model receives the emitters.
        vm.onViewAvailable(defineEventEmitters())
    }
}
