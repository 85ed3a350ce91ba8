/*
 * Sets the storageInteractor field on a WashOnMapFragment. The injector keeps a provider, and each
 * injectMembers call takes an IStorageInteractor from it and passes the fragment and the
 * interactor to the static setter.
 */
package com.melvilin.carwashpriority.ui;

import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WashOnMapFragment_MembersInjector implements MembersInjector<WashOnMapFragment> {
  private final Provider<IStorageInteractor> storageInteractorProvider;

  public WashOnMapFragment_MembersInjector(
      Provider<IStorageInteractor> storageInteractorProvider) {
    this.storageInteractorProvider = storageInteractorProvider;
  }

  public static MembersInjector<WashOnMapFragment> create(
      Provider<IStorageInteractor> storageInteractorProvider) {
    return new WashOnMapFragment_MembersInjector(storageInteractorProvider);
  }

  @Override
  public void injectMembers(WashOnMapFragment instance) {
    // Calling this again on the same fragment replaces the earlier interactor with whatever the
    // provider returns at that moment.
    injectStorageInteractor(instance, storageInteractorProvider.get());
  }

  public static void injectStorageInteractor(WashOnMapFragment instance,
      IStorageInteractor storageInteractor) {
    instance.storageInteractor = storageInteractor;
  }
}
