/*
 * Constructs UserRepository from an ApiService and an IStorageInteractor. get() pulls one value
 * from each provider, then the static newInstance passes them to the UserRepository constructor,
 * with the service argument before the storage argument.
 */
package com.melvilin.carwashpriority.repositories;

import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor;
import com.melvilin.carwashpriority.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRepository_Factory implements Factory<UserRepository> {
  /**
   * Both fields keep providers, not resolved objects, so creating this factory does not build the
   * API service or the storage interactor.
   */
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<IStorageInteractor> storageInteractorProvider;

  public UserRepository_Factory(Provider<ApiService> apiServiceProvider,
      Provider<IStorageInteractor> storageInteractorProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.storageInteractorProvider = storageInteractorProvider;
  }

  @Override
  public UserRepository get() {
    // Each call creates a new UserRepository; the ApiService provider is read first.
    return newInstance(apiServiceProvider.get(), storageInteractorProvider.get());
  }

  public static UserRepository_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<IStorageInteractor> storageInteractorProvider) {
    return new UserRepository_Factory(apiServiceProvider, storageInteractorProvider);
  }

  public static UserRepository newInstance(ApiService apiService,
      IStorageInteractor storageInteractor) {
    return new UserRepository(apiService, storageInteractor);
  }
}
