/*
 * Base fragment that follows the activity base but ties bindings to the view. createBinds runs in
 * onViewCreated and rxBinds is cleared in onDestroyView, so bindings survive pause and resume.
 * init runs once, on the first resume, unless a saved Bundle was given. The view model factory
 * comes from an injected wrapper unless a subclass overrides vmFactory.
 */
package com.garvavex.mvvmrx.view.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garvavex.mvvmrx.view.BaveMvvmView
import com.garvavex.mvvmrx.vm.BaseVm
import io.reactivex.disposables.CompositeDisposable

abstract class BaseMvvmFragment<VM : BaseVm> : Fragment(), BaveMvvmView<VM> {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vm.restoreState(savedInstanceState)
        savedInstanceState?.let { firstStart = false }
    }

    override fun onResume() {
        super.onResume()
        if (firstStart) {
            init()
            firstStart = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createBinds()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rxBinds.clear()
    }

    protected open val vmFactory: ViewModelProvider.Factory
        get() = vmFactoryWrapper.factory

    protected abstract fun getVmClass(): Class<VM>

    /**
     * Injection must fill factory before vm is first read in onCreate, or the lateinit access
     * throws.
     */
    protected val vmFactoryWrapper: VmFactoryWrapper = VmFactoryWrapper()

    override val rxBinds = CompositeDisposable()
    override var firstStart = true

    override val vm: VM by lazy { ViewModelProvider(this, vmFactory).get(getVmClass()) }

}
