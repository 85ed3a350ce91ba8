/*
 * Builds the ApiService that the repository factories receive. get() asks gsonProvider and
 * clientProvider for a Gson and an OkHttpClient, then passes both with the NetworkModule to the
 * static provideRetrofitBuilder. That method returns the module's result only after a null check.
 * Callers that already hold a Gson and a client can call the static method directly and skip the
 * providers.
 */
package com.melvilin.carwashpriority.di.module;

import com.google.gson.Gson;
import com.melvilin.carwashpriority.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideRetrofitBuilderFactory implements Factory<ApiService> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> clientProvider;

  public NetworkModule_ProvideRetrofitBuilderFactory(NetworkModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public ApiService get() {
    // Arguments are evaluated left to right, so Gson is requested before the client. Both
    // providers are queried again on every get() call, so any sharing of instances depends on how
    // those providers are set up.
    return provideRetrofitBuilder(module, gsonProvider.get(), clientProvider.get());
  }

  public static NetworkModule_ProvideRetrofitBuilderFactory create(NetworkModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider) {
    return new NetworkModule_ProvideRetrofitBuilderFactory(module, gsonProvider, clientProvider);
  }

  public static ApiService provideRetrofitBuilder(NetworkModule instance, Gson gson,
      OkHttpClient client) {
    // A null from the module becomes a NullPointerException with this message, so an ApiService is
    // never handed out as null.
    return Preconditions.checkNotNull(instance.provideRetrofitBuilder(gson, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
