/*
 * Fills the storageInteractor field of a ViewSpecialOfferActivity that already exists.
 * injectMembers pulls an IStorageInteractor from the provider and passes it to the static
 * injectStorageInteractor, which writes the field. Code that builds the activity outside this path
 * can call the static method directly.
 */
package com.melvilin.carwashpriority.helper_activities;

import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewSpecialOfferActivity_MembersInjector implements MembersInjector<ViewSpecialOfferActivity> {
  private final Provider<IStorageInteractor> storageInteractorProvider;

  public ViewSpecialOfferActivity_MembersInjector(
      Provider<IStorageInteractor> storageInteractorProvider) {
    this.storageInteractorProvider = storageInteractorProvider;
  }

  public static MembersInjector<ViewSpecialOfferActivity> create(
      Provider<IStorageInteractor> storageInteractorProvider) {
    return new ViewSpecialOfferActivity_MembersInjector(storageInteractorProvider);
  }

  @Override
  public void injectMembers(ViewSpecialOfferActivity instance) {
    // The provider is asked again on each call, so a repeated injection replaces the field's
    // previous value.
    injectStorageInteractor(instance, storageInteractorProvider.get());
  }

  public static void injectStorageInteractor(ViewSpecialOfferActivity instance,
      IStorageInteractor storageInteractor) {
    // This is a plain field assignment, so storageInteractor must be non-private and visible to
    // this package. The value is not checked for null.
    instance.storageInteractor = storageInteractor;
  }
}
