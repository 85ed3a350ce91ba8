package com.melvilin.carwashpriority.di

import com.melvilin.carwashpriority.di.component.AppComponent

/**
 * Set once by EcoApp.initComponents; screens read it before their super.onCreate.
 */
object ComponentHolder {
    /**
     * Reading it before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var appComponent: AppComponent
}
