/*
 * Creates the storage and filter interactors once per component. Each one is built by hand from
 * the application Context provided by AppModule, so it lives as long as the app rather than any
 * screen.
 */
package com.melvilin.carwashpriority.di.module

import android.content.Context
import com.melvilin.carwashpriority.domain.interactor.FilterInteractor
import com.melvilin.carwashpriority.domain.interactor.IFilterInteractor
import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor
import com.melvilin.carwashpriority.domain.interactor.StorageInteractor
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class StorageModule {


    @Singleton
    @Provides
    fun provideKeyStorage(context: Context): IStorageInteractor =
        StorageInteractor(context)


    @Singleton
    @Provides
    fun provideFilterInteractor(context: Context): IFilterInteractor =
        FilterInteractor(context)


}
