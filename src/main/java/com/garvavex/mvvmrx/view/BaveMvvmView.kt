/*
 * Contract shared by the base activity and fragment: a view model, binding hooks, a disposable
 * container and a first-start flag.
 */
package com.garvavex.mvvmrx.view

import com.garvavex.mvvmrx.vm.BaseVm
import io.reactivex.disposables.CompositeDisposable

interface BaveMvvmView<VM : BaseVm> {

    fun createBinds() {}

    fun init() {}

    val vm: VM

    var firstStart: Boolean

    val rxBinds: CompositeDisposable
}
