/*
 * Gives a dialog fragment the same view-model wiring, with the view model taken from the host
 * activity's provider. Bindings are made on every resume and cleared on every pause, while init
 * runs only on the first bind. The view model's state is saved and restored after the fragment's
 * own.
 */
package com.garvavex.mvirx

import android.os.Bundle

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.jakewharton.rxrelay2.PublishRelay
import com.garvavex.mvvmrx.view.fragment.VmFactoryWrapper
import com.melvilin.carwashpriority.mvirx.BaseEvent

import io.reactivex.disposables.CompositeDisposable

abstract class BaseMviDialog<VS, VM : BaseMviVm<VS>> : DialogFragment(), BaseMviView<VS, VM> {
    private val eventRelay = PublishRelay.create<BaseEvent>()

    // The view model is scoped to the host activity
    override val vm by lazy {
        // This casts the activity to FragmentActivity. Because vm is lazy, this first runs on the
        // first access, which is the restoreState call in onCreate.
        ViewModelProvider(activity as FragmentActivity, vmFactory).run {
            this[vmClass]
        }
    }
    protected val vmFactoryWrapper = VmFactoryWrapper()

    protected open val vmFactory: ViewModelProvider.Factory
        get() = vmFactoryWrapper.factory

    protected abstract val vmClass: Class<VM>

    override val rxBinds = CompositeDisposable()

    override var firstStart = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vm.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        vm.saveState(outState)
    }

    override fun onResume() {
        super.onResume()
        createBinds()
    }

    override fun onPause() {
        super.onPause()
        // Clearing rather than disposing keeps the CompositeDisposable usable, so the next
        // onResume can add new subscriptions to it.
        rxBinds.clear()
        vm.onViewUnavailable()
    }

    override fun createBinds() {
        super.createBinds()
        // firstStart starts as true, so init runs once per dialog instance even though createBinds
        // repeats on every resume.
        if (firstStart) {
            firstStart = false
            init()
        }
    }

    override fun getEventRelay() = eventRelay
}
