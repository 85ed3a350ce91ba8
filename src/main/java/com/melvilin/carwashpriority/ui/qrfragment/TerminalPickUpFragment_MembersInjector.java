/*
 * Assigns the storageInteractor field of a TerminalPickUpFragment once the object exists. The
 * injector holds a provider, and injectMembers takes one IStorageInteractor from it and writes it
 * through the static injectStorageInteractor.
 */
package com.melvilin.carwashpriority.ui.qrfragment;

import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TerminalPickUpFragment_MembersInjector implements MembersInjector<TerminalPickUpFragment> {
  private final Provider<IStorageInteractor> storageInteractorProvider;

  public TerminalPickUpFragment_MembersInjector(
      Provider<IStorageInteractor> storageInteractorProvider) {
    this.storageInteractorProvider = storageInteractorProvider;
  }

  public static MembersInjector<TerminalPickUpFragment> create(
      Provider<IStorageInteractor> storageInteractorProvider) {
    return new TerminalPickUpFragment_MembersInjector(storageInteractorProvider);
  }

  @Override
  public void injectMembers(TerminalPickUpFragment instance) {
    // This must run before the fragment reads storageInteractor, because until then the field
    // keeps its default value, which is null for an object reference.
    injectStorageInteractor(instance, storageInteractorProvider.get());
  }

  public static void injectStorageInteractor(TerminalPickUpFragment instance,
      IStorageInteractor storageInteractor) {
    instance.storageInteractor = storageInteractor;
  }
}
