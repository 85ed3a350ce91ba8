/*
 * Constructs AuthRepo from an ApiService and an IStorageInteractor. get() pulls one of each from
 * its provider, and newInstance passes them to the AuthRepo constructor in that order.
 */
package com.melvilin.carwashpriority.repositories;

import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor;
import com.melvilin.carwashpriority.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthRepo_Factory implements Factory<AuthRepo> {
  /**
   * Both providers are held unresolved and read only when get() runs. Building this factory
   * therefore does not create the network service or storage.
   */
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<IStorageInteractor> storageInteractorProvider;

  public AuthRepo_Factory(Provider<ApiService> apiServiceProvider,
      Provider<IStorageInteractor> storageInteractorProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.storageInteractorProvider = storageInteractorProvider;
  }

  @Override
  public AuthRepo get() {
    // The ApiService is fetched before the storage interactor, and a new AuthRepo is made on each
    // call.
    return newInstance(apiServiceProvider.get(), storageInteractorProvider.get());
  }

  public static AuthRepo_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<IStorageInteractor> storageInteractorProvider) {
    return new AuthRepo_Factory(apiServiceProvider, storageInteractorProvider);
  }

  public static AuthRepo newInstance(ApiService apiService, IStorageInteractor storageInteractor) {
    return new AuthRepo(apiService, storageInteractor);
  }
}
