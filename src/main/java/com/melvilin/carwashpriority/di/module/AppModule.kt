/*
 * Supplies app-wide singletons: the Application, which must be handed to the component from
 * outside, is exposed as Context, and one AppLifecycle instance serves as IAppLifecycle.
 */
package com.melvilin.carwashpriority.di.module

import android.app.Application
import android.content.Context
import com.melvilin.carwashpriority.AppLifecycle
import com.melvilin.carwashpriority.IAppLifecycle
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule {
    @Singleton
    @Provides
    fun provideContext(application: Application): Context = application

    @Singleton
    @Provides
    fun provideActivityCounter(): IAppLifecycle = AppLifecycle()
}
