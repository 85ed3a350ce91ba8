/*
 * Gives one shared Glide RequestManager. Because the injected Context is the Application, its
 * loads follow the app lifecycle rather than an activity's.
 */
package com.melvilin.carwashpriority.di.module

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class GlideModule {
    @Singleton
    @Provides
    fun provideRequestManager(context: Context): RequestManager {
        return Glide.with(context)
    }

}
