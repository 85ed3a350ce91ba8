/*
 * Constructs WashRepo from an IStorageInteractor and an ApiService. get() reads both providers,
 * and the static newInstance passes the values to the WashRepo constructor. The storage interactor
 * comes first, the reverse of the other repository factories in this package.
 */
package com.melvilin.carwashpriority.repositories;

import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor;
import com.melvilin.carwashpriority.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WashRepo_Factory implements Factory<WashRepo> {
  private final Provider<IStorageInteractor> storageInteractorProvider;

  private final Provider<ApiService> apiServiceProvider;

  /**
   * The constructor takes the storage provider before the API provider. Swapping these in a caller
   * mismatches the generic types, so the code fails to compile rather than failing silently.
   */
  public WashRepo_Factory(Provider<IStorageInteractor> storageInteractorProvider,
      Provider<ApiService> apiServiceProvider) {
    this.storageInteractorProvider = storageInteractorProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public WashRepo get() {
    // A new WashRepo is made per call, and storage is resolved before the ApiService.
    return newInstance(storageInteractorProvider.get(), apiServiceProvider.get());
  }

  public static WashRepo_Factory create(Provider<IStorageInteractor> storageInteractorProvider,
      Provider<ApiService> apiServiceProvider) {
    return new WashRepo_Factory(storageInteractorProvider, apiServiceProvider);
  }

  public static WashRepo newInstance(IStorageInteractor storageInteractor, ApiService apiService) {
    return new WashRepo(storageInteractor, apiService);
  }
}
