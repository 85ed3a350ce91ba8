/*
 * Builds StartWashViewModel instances for Dagger. Each get call takes an IWashRepo from the stored
 * provider and passes it to the constructor through newInstance.
 */
package com.melvilin.carwashpriority.ui;

import com.melvilin.carwashpriority.repositories.IWashRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StartWashViewModel_Factory implements Factory<StartWashViewModel> {
  private final Provider<IWashRepo> washRepoProvider;

  public StartWashViewModel_Factory(Provider<IWashRepo> washRepoProvider) {
    this.washRepoProvider = washRepoProvider;
  }

  @Override
  public StartWashViewModel get() {
    return newInstance(washRepoProvider.get());
  }

  public static StartWashViewModel_Factory create(Provider<IWashRepo> washRepoProvider) {
    return new StartWashViewModel_Factory(washRepoProvider);
  }

  /**
   * This static entry point can also be called without a provider when the repository is already
   * at hand.
   */
  public static StartWashViewModel newInstance(IWashRepo washRepo) {
    return new StartWashViewModel(washRepo);
  }
}
