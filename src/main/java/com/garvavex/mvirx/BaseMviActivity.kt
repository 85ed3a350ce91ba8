/*
 * Wires an activity into the view-model event loop: it owns a relay of user events and passes
 * state saving, restoring and pausing on to the view model.
 */
package com.garvavex.mvirx

import android.os.Bundle

import com.jakewharton.rxrelay2.PublishRelay
import com.garvavex.mvvmrx.view.activity.BaseMvvmActivity
import com.melvilin.carwashpriority.mvirx.BaseEvent

abstract class BaseMviActivity<VS, VM : BaseMviVm<VS>> : BaseMvvmActivity<VM>(),
    BaseMviView<VS, VM> {
    private val eventRelay = PublishRelay.create<BaseEvent>()

    override fun getEventRelay() = eventRelay

    override fun onPause() {
        super.onPause()
        vm.onViewUnavailable()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restoring runs before super.onCreate, so the view model gets its saved state before any
        // of the superclass's creation steps run.
        vm.restoreState(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        vm.saveState(outState)
    }
}
