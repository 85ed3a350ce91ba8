/*
 * Builds the HTTP stack once per component. A Gson instance and a logging OkHttpClient feed the
 * Retrofit setup, which returns the ApiService proxy that callers use. Retrofit calls come back as
 * RxJava2 types that subscribe on the IO scheduler by default.
 */
package com.melvilin.carwashpriority.di.module

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.melvilin.carwashpriority.BuildConfig
import com.melvilin.carwashpriority.network.ApiService
import dagger.Module
import dagger.Provides
import io.reactivex.schedulers.Schedulers
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

@Module
class NetworkModule {

    @Singleton
    @Provides
    fun provideGson(): Gson = GsonBuilder().create()

    @Singleton
    @Provides
    fun provideOkHttpClient(): OkHttpClient {
        val logging = HttpLoggingInterceptor()
        // Request and response bodies carry credentials, so they are only logged in debug builds
        logging.level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        return OkHttpClient.Builder()
            .addInterceptor(logging)
            .build()
    }


    @Singleton
    @Provides
    fun provideRetrofitBuilder(
        gson: Gson,
        client: OkHttpClient
    ): ApiService {
        return Retrofit.Builder()
            .baseUrl(System.getProperty("backend.url", "https://api.washservice.example/"))
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())
            )
            .build().create(ApiService::class.java)
    }


}
