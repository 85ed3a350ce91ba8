package com.garvavex.mvvmrx.vm

import android.os.Bundle
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * Binds made in createVmBinds live as long as the view model and are disposed in onCleared.
 */
abstract class BaseVm : ViewModel() {

    protected val binds = CompositeDisposable()

    private var vmInitialized = false

    open fun createVmBinds() {
    }

    /**
     * Runs createVmBinds once; later calls, such as after a configuration change, do nothing.
     */
    open fun restoreState(bundle: Bundle?) {
        if (isVmInitialized()) return
        createVmBinds()
        setVmInitialized(true)
    }

    fun isVmInitialized() = vmInitialized

    /**
     * Setting false makes the next restoreState call createVmBinds again, which adds a second set
     * of binds.
     */
    fun setVmInitialized(initialized: Boolean) {
        vmInitialized = initialized
    }

    override fun onCleared() {
        // After dispose, anything later added to binds is disposed at once.
        binds.dispose()
        super.onCleared()
    }
}
