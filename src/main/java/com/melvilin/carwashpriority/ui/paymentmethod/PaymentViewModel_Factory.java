/*
 * Builds PaymentViewModel instances for Dagger. Every get call takes an IPaymentRepo from the
 * stored provider and passes it to the constructor through the static newInstance.
 */
package com.melvilin.carwashpriority.ui.paymentmethod;

import com.melvilin.carwashpriority.repositories.IPaymentRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentViewModel_Factory implements Factory<PaymentViewModel> {
  private final Provider<IPaymentRepo> paymentRepoProvider;

  public PaymentViewModel_Factory(Provider<IPaymentRepo> paymentRepoProvider) {
    this.paymentRepoProvider = paymentRepoProvider;
  }

  @Override
  public PaymentViewModel get() {
    return newInstance(paymentRepoProvider.get());
  }

  /**
   * This returns a new factory on every call, unlike the single shared holder instance used for
   * MainActivityVm_Factory.
   */
  public static PaymentViewModel_Factory create(Provider<IPaymentRepo> paymentRepoProvider) {
    return new PaymentViewModel_Factory(paymentRepoProvider);
  }

  public static PaymentViewModel newInstance(IPaymentRepo paymentRepo) {
    return new PaymentViewModel(paymentRepo);
  }
}
