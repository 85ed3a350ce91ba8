/*
 * Base activity that hides any action bar, sets the layout the subclass returns from getLayout,
 * and calls subscribeToObservers on every resume.
 */
package com.melvilin.carwashpriority.ui.base

import android.os.Bundle
import android.widget.Toast

import com.garvavex.mvvmrx.view.activity.BaseMvvmActivity
import com.garvavex.mvvmrx.view.fragment.VmFactoryWrapper
import com.garvavex.mvvmrx.vm.BaseVm

abstract class EcoActivity<VM : BaseVm> : BaseMvvmActivity<VM>() {

    abstract fun getLayout(): Int

    protected val vmFactoryWrapper = VmFactoryWrapper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBar?.hide()
        supportActionBar?.hide()
        setContentView(getLayout())
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume rather than once in onCreate, so an override runs again after every
        // return to the foreground.
        subscribeToObservers()
    }

    protected open fun subscribeToObservers() {
    }

    /**
     * When both are given, msg wins; when neither is given, no toast is shown.
     */
    fun showToast(msg: String? = null, resMessage : Int? = null, duration : Int = Toast.LENGTH_SHORT) {
        when {
            msg != null -> Toast.makeText(this, msg, duration).show()
            resMessage != null -> Toast.makeText(this, getString(resMessage), duration).show()
        }
    }
}
