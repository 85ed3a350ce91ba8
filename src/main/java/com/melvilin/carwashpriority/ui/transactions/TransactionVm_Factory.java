/*
 * Builds a TransactionVm from an ITransactionRepo held behind a Provider; get() asks the provider
 * once per call and passes the result to newInstance, so every get() yields a new view model.
 */
package com.melvilin.carwashpriority.ui.transactions;

import com.melvilin.carwashpriority.repositories.ITransactionRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionVm_Factory implements Factory<TransactionVm> {
  private final Provider<ITransactionRepo> transactionRepoProvider;

  public TransactionVm_Factory(Provider<ITransactionRepo> transactionRepoProvider) {
    this.transactionRepoProvider = transactionRepoProvider;
  }

  @Override
  public TransactionVm get() {
    return newInstance(transactionRepoProvider.get());
  }

  public static TransactionVm_Factory create(Provider<ITransactionRepo> transactionRepoProvider) {
    return new TransactionVm_Factory(transactionRepoProvider);
  }

  /**
   * Takes an already-resolved repository, so a caller can build the view model without any
   * Provider.
   */
  public static TransactionVm newInstance(ITransactionRepo transactionRepo) {
    return new TransactionVm(transactionRepo);
  }
}
