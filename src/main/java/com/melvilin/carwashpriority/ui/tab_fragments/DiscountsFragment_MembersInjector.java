/*
 * Fills the storageInteractor field of a DiscountsFragment. injectMembers asks the stored provider
 * for an IStorageInteractor and passes it to the static setter, which assigns the field directly.
 */
package com.melvilin.carwashpriority.ui.tab_fragments;

import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscountsFragment_MembersInjector implements MembersInjector<DiscountsFragment> {
  private final Provider<IStorageInteractor> storageInteractorProvider;

  public DiscountsFragment_MembersInjector(
      Provider<IStorageInteractor> storageInteractorProvider) {
    this.storageInteractorProvider = storageInteractorProvider;
  }

  public static MembersInjector<DiscountsFragment> create(
      Provider<IStorageInteractor> storageInteractorProvider) {
    return new DiscountsFragment_MembersInjector(storageInteractorProvider);
  }

  @Override
  public void injectMembers(DiscountsFragment instance) {
    // The provider is queried on every call, so two fragments share one interactor only if the
    // provider returns the same object.
    injectStorageInteractor(instance, storageInteractorProvider.get());
  }

  public static void injectStorageInteractor(DiscountsFragment instance,
      IStorageInteractor storageInteractor) {
    instance.storageInteractor = storageInteractor;
  }
}
