/*
 * Supplies ChooseWayViewModel instances for Dagger. Each get call takes an IWashRepo from the
 * provider and passes it to the constructor through newInstance.
 */
package com.melvilin.carwashpriority.ui.tab_fragments;

import com.melvilin.carwashpriority.repositories.IWashRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChooseWayViewModel_Factory implements Factory<ChooseWayViewModel> {
  private final Provider<IWashRepo> washRepoProvider;

  /**
   * Only the provider is kept, so no repository is requested until get is first called.
   */
  public ChooseWayViewModel_Factory(Provider<IWashRepo> washRepoProvider) {
    this.washRepoProvider = washRepoProvider;
  }

  @Override
  public ChooseWayViewModel get() {
    return newInstance(washRepoProvider.get());
  }

  public static ChooseWayViewModel_Factory create(Provider<IWashRepo> washRepoProvider) {
    return new ChooseWayViewModel_Factory(washRepoProvider);
  }

  public static ChooseWayViewModel newInstance(IWashRepo washRepo) {
    return new ChooseWayViewModel(washRepo);
  }
}
