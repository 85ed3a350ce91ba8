/*
 * Holds a view model factory that @Inject field injection fills.
 */
package com.garvavex.mvvmrx.view.fragment

import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject

class VmFactoryWrapper {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

}
