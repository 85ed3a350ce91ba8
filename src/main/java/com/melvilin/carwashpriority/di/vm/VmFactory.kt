/*
 * Creates ViewModels on request by looking up the exact requested class in the injected provider
 * map and calling its Provider, so nothing is built until it is asked for.
 */
package com.melvilin.carwashpriority.di.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

class VmFactory @Inject constructor(private val creators: Map<Class<out
ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // An unregistered class, including a subclass of a registered one, yields null and ends in
        // the exception below.
        return creators[modelClass]?.get() as? T
            ?: throw IllegalArgumentException("Unknown model class $modelClass")
    }
}
