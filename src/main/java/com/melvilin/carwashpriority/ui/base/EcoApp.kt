/*
 * Application entry point that plants a debug log tree, builds the app-wide Dagger component,
 * injects itself and then registers the injected activity lifecycle callbacks.
 */
package com.melvilin.carwashpriority.ui.base

import android.app.Application

import com.melvilin.carwashpriority.IAppLifecycle
import com.melvilin.carwashpriority.di.ComponentHolder
import com.melvilin.carwashpriority.di.component.DaggerAppComponent

import javax.inject.Inject

import timber.log.Timber

class EcoApp : Application() {

    @Inject
    lateinit var appLifecycle: IAppLifecycle

    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
        initComponents()
        // Must follow initComponents, because injection reads ComponentHolder.appComponent and the
        // next line needs appLifecycle set.
        ComponentHolder.appComponent.inject(this)
        registerActivityLifecycleCallbacks(appLifecycle)
    }

    fun initComponents() {
        ComponentHolder.appComponent = DaggerAppComponent.builder()
                .application(this)
                .build()
    }

    override fun onTerminate() {
        unregisterActivityLifecycleCallbacks(appLifecycle)
        super.onTerminate()
    }
}
