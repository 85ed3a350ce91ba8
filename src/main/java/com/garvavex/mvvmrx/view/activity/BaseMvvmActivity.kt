/*
 * Base activity that gets its view model from a factory supplied by the subclass and restores the
 * view model's state from the saved Bundle. It rebuilds Rx bindings on each resume, and those
 * bindings last until onPause clears rxBinds. init runs once, on the first resume of a fresh
 * launch, because a non-null saved Bundle marks the start as not first. Back presses go to
 * fragments before the default handling.
 */
package com.garvavex.mvvmrx.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import com.garvavex.mvvmrx.view.BaveMvvmView
import com.garvavex.mvvmrx.view.fragment.OnBackPressedListener
import com.garvavex.mvvmrx.vm.BaseVm
import io.reactivex.disposables.CompositeDisposable

abstract class BaseMvvmActivity<VM : BaseVm> : AppCompatActivity(), BaveMvvmView<VM> {

    override fun onCreate(savedInstanceState: Bundle?) {
        vm.restoreState(savedInstanceState)
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        savedInstanceState?.let { firstStart = false }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; onPause clears rxBinds, so each resume binds fresh.
        createBinds()
        if (firstStart) {
            firstStart = false
            init()
        }
    }

    override fun onPause() {
        super.onPause()
        rxBinds.clear()
    }

    override fun onBackPressed() {
        supportFragmentManager.fragments.forEach { fragment ->
            (fragment as? OnBackPressedListener)?.run {
                // The first fragment that returns true consumes the event, so the remaining
                // fragments and the activity's default handling are skipped.
                if (onBackPressed()) return
            }
        }
        super.onBackPressed()
    }

    protected abstract val vmFactory: ViewModelProvider.Factory

    protected abstract fun getVmClass(): Class<VM>

    override val rxBinds = CompositeDisposable()

    override val vm: VM by lazy { ViewModelProvider(this, vmFactory).get(getVmClass()) }

    override var firstStart = true

}
