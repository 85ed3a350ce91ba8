/*
 * Constructs PaymentRepo from an ApiService and an IStorageInteractor. get() reads each provider
 * once, then newInstance passes the two values to the PaymentRepo constructor in the order
 * service, storage.
 */
package com.melvilin.carwashpriority.repositories;

import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor;
import com.melvilin.carwashpriority.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentRepo_Factory implements Factory<PaymentRepo> {
  /**
   * The providers are stored rather than their values, which postpones creating the dependencies
   * until get() is called.
   */
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<IStorageInteractor> storageInteractorProvider;

  public PaymentRepo_Factory(Provider<ApiService> apiServiceProvider,
      Provider<IStorageInteractor> storageInteractorProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.storageInteractorProvider = storageInteractorProvider;
  }

  @Override
  public PaymentRepo get() {
    // Each get() produces a separate PaymentRepo; the ApiService is obtained before the storage
    // interactor.
    return newInstance(apiServiceProvider.get(), storageInteractorProvider.get());
  }

  public static PaymentRepo_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<IStorageInteractor> storageInteractorProvider) {
    return new PaymentRepo_Factory(apiServiceProvider, storageInteractorProvider);
  }

  public static PaymentRepo newInstance(ApiService apiService, IStorageInteractor storageInteractor) {
    return new PaymentRepo(apiService, storageInteractor);
  }
}
