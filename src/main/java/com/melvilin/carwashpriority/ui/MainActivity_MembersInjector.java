/*
 * Fills the storageInteractor field of a MainActivity that already exists. injectMembers takes one
 * IStorageInteractor from the provider and passes it to the static setter, which writes the field
 * directly.
 */
package com.melvilin.carwashpriority.ui;

import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<IStorageInteractor> storageInteractorProvider;

  public MainActivity_MembersInjector(Provider<IStorageInteractor> storageInteractorProvider) {
    this.storageInteractorProvider = storageInteractorProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<IStorageInteractor> storageInteractorProvider) {
    return new MainActivity_MembersInjector(storageInteractorProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The provider is asked on every injection, so whether activities share one interactor depends
    // on what the provider returns.
    injectStorageInteractor(instance, storageInteractorProvider.get());
  }

  public static void injectStorageInteractor(MainActivity instance,
      IStorageInteractor storageInteractor) {
    instance.storageInteractor = storageInteractor;
  }
}
