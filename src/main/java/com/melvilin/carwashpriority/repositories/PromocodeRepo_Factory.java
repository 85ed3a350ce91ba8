/*
 * Constructs PromocodeRepo from an ApiService and an IStorageInteractor. get() takes a value from
 * each provider, and the static newInstance forwards them to the PromocodeRepo constructor,
 * service first and storage second.
 */
package com.melvilin.carwashpriority.repositories;

import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor;
import com.melvilin.carwashpriority.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PromocodeRepo_Factory implements Factory<PromocodeRepo> {
  /**
   * Holding providers here means nothing is resolved until get() runs; the factory can be created
   * before the network and storage objects exist.
   */
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<IStorageInteractor> storageInteractorProvider;

  public PromocodeRepo_Factory(Provider<ApiService> apiServiceProvider,
      Provider<IStorageInteractor> storageInteractorProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.storageInteractorProvider = storageInteractorProvider;
  }

  @Override
  public PromocodeRepo get() {
    // A new PromocodeRepo is built on each call, and no null check is applied to either argument.
    return newInstance(apiServiceProvider.get(), storageInteractorProvider.get());
  }

  public static PromocodeRepo_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<IStorageInteractor> storageInteractorProvider) {
    return new PromocodeRepo_Factory(apiServiceProvider, storageInteractorProvider);
  }

  public static PromocodeRepo newInstance(ApiService apiService,
      IStorageInteractor storageInteractor) {
    return new PromocodeRepo(apiService, storageInteractor);
  }
}
