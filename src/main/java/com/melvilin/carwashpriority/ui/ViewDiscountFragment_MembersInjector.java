/*
 * Completes a ViewDiscountFragment after it has been created by assigning its storageInteractor
 * field. injectMembers fetches the value from the provider and leaves the write to the static
 * injectStorageInteractor.
 */
package com.melvilin.carwashpriority.ui;

import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewDiscountFragment_MembersInjector implements MembersInjector<ViewDiscountFragment> {
  private final Provider<IStorageInteractor> storageInteractorProvider;

  public ViewDiscountFragment_MembersInjector(
      Provider<IStorageInteractor> storageInteractorProvider) {
    this.storageInteractorProvider = storageInteractorProvider;
  }

  public static MembersInjector<ViewDiscountFragment> create(
      Provider<IStorageInteractor> storageInteractorProvider) {
    return new ViewDiscountFragment_MembersInjector(storageInteractorProvider);
  }

  @Override
  public void injectMembers(ViewDiscountFragment instance) {
    injectStorageInteractor(instance, storageInteractorProvider.get());
  }

  /**
   * This writes the field directly, so the field must be visible from this package. Nothing checks
   * for null, so a null interactor is stored as it is.
   */
  public static void injectStorageInteractor(ViewDiscountFragment instance,
      IStorageInteractor storageInteractor) {
    instance.storageInteractor = storageInteractor;
  }
}
