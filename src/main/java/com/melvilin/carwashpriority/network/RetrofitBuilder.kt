/*
 * Builds the shared network stack: an OkHttp client with basic request logging backs a lazily
 * created Retrofit builder, and one ApiService is created from it on first use.
 */
package com.melvilin.carwashpriority.network

import com.melvilin.carwashpriority.utils.LiveDataCallAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object RetrofitBuilder {

  /**
   * Read once when the object initializes, and falls back to the default when the property is
   * unset.
   */
  val BASE_URL: String = System.getProperty("backend.url", "https://backend.example")

  val logging =
    HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)

  val httpClient = OkHttpClient.Builder().addInterceptor(logging)

  val retrofitBuilder: Retrofit.Builder by lazy {
    Retrofit.Builder()
      .client(httpClient.build())
      .baseUrl(BASE_URL)
      .addConverterFactory(ScalarsConverterFactory.create())
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .addConverterFactory(GsonConverterFactory.create())
      .addCallAdapterFactory(LiveDataCallAdapterFactory())
  }

  val apiService: ApiService by lazy {
    retrofitBuilder
      .build()
      .create(ApiService::class.java)
  }
}
