/*
 * Reports fragment lifecycle points to the view model. Resume and pause mark when the view can
 * interact, destroying the view marks it unavailable, and state is saved and restored through the
 * view model.
 */
package com.garvavex.mvirx

import android.os.Bundle

import com.jakewharton.rxrelay2.PublishRelay
import com.garvavex.mvvmrx.view.fragment.BaseMvvmFragment
import com.melvilin.carwashpriority.mvirx.BaseEvent

abstract class BaseMviFragment<VS, VM : BaseMviVm<VS>> : BaseMvvmFragment<VM>(),
    BaseMviView<VS, VM> {
    private val eventRelay = PublishRelay.create<BaseEvent>()

    override fun getEventRelay() = eventRelay

    override fun onCreate(savedInstanceState: Bundle?) {
        // Unlike the dialog, this restores before super.onCreate.
        vm.restoreState(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        vm.onViewReadyForInteraction()
    }

    override fun onPause() {
        super.onPause()
        vm.onViewPausedInteraction()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        vm.onViewUnavailable()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        vm.saveState(outState)
    }
}
