/*
 * Constructs TransactionRepo from three dependencies: an ApiService, an IStorageInteractor and an
 * IFilterInteractor. get() reads the three providers in that order, and the static newInstance
 * passes the values to the TransactionRepo constructor in the same order. The constructor order
 * must match newInstance exactly. The filter interactor is the only dependency beyond the
 * service-plus-storage pair that the other repository factories use.
 */
package com.melvilin.carwashpriority.repositories;

import com.melvilin.carwashpriority.domain.interactor.IFilterInteractor;
import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor;
import com.melvilin.carwashpriority.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionRepo_Factory implements Factory<TransactionRepo> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<IStorageInteractor> storageInteractorProvider;

  /**
   * This provider supplies the filter interactor, which StorageModule builds from a Context and
   * checks for null.
   */
  private final Provider<IFilterInteractor> filterInteractorProvider;

  public TransactionRepo_Factory(Provider<ApiService> apiServiceProvider,
      Provider<IStorageInteractor> storageInteractorProvider,
      Provider<IFilterInteractor> filterInteractorProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.storageInteractorProvider = storageInteractorProvider;
    this.filterInteractorProvider = filterInteractorProvider;
  }

  @Override
  public TransactionRepo get() {
    // All three providers are queried on each call, so every TransactionRepo gets values fetched
    // at that moment rather than ones cached in this class.
    return newInstance(apiServiceProvider.get(), storageInteractorProvider.get(), filterInteractorProvider.get());
  }

  public static TransactionRepo_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<IStorageInteractor> storageInteractorProvider,
      Provider<IFilterInteractor> filterInteractorProvider) {
    return new TransactionRepo_Factory(apiServiceProvider, storageInteractorProvider, filterInteractorProvider);
  }

  public static TransactionRepo newInstance(ApiService apiService,
      IStorageInteractor storageInteractor, IFilterInteractor filterInteractor) {
    return new TransactionRepo(apiService, storageInteractor, filterInteractor);
  }
}
