/*
 * Constructs CityRepo from an ApiService and an IStorageInteractor. get() takes one value from
 * each provider, and the static newInstance hands them to the CityRepo constructor, API service
 * first.
 */
package com.melvilin.carwashpriority.repositories;

import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor;
import com.melvilin.carwashpriority.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CityRepo_Factory implements Factory<CityRepo> {
  /**
   * These providers are resolved only inside get(), so creating the factory builds none of the
   * dependencies.
   */
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<IStorageInteractor> storageInteractorProvider;

  public CityRepo_Factory(Provider<ApiService> apiServiceProvider,
      Provider<IStorageInteractor> storageInteractorProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.storageInteractorProvider = storageInteractorProvider;
  }

  @Override
  public CityRepo get() {
    // Every call builds a new CityRepo with values freshly taken from both providers.
    return newInstance(apiServiceProvider.get(), storageInteractorProvider.get());
  }

  public static CityRepo_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<IStorageInteractor> storageInteractorProvider) {
    return new CityRepo_Factory(apiServiceProvider, storageInteractorProvider);
  }

  public static CityRepo newInstance(ApiService apiService, IStorageInteractor storageInteractor) {
    return new CityRepo(apiService, storageInteractor);
  }
}
