/*
 * Completes a MapFragment by setting its storageInteractor field. The injector keeps a provider,
 * and injectMembers passes the provider's current value to the static injectStorageInteractor.
 */
package com.melvilin.carwashpriority.ui.tab_fragments;

import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapFragment_MembersInjector implements MembersInjector<MapFragment> {
  private final Provider<IStorageInteractor> storageInteractorProvider;

  public MapFragment_MembersInjector(Provider<IStorageInteractor> storageInteractorProvider) {
    this.storageInteractorProvider = storageInteractorProvider;
  }

  public static MembersInjector<MapFragment> create(
      Provider<IStorageInteractor> storageInteractorProvider) {
    return new MapFragment_MembersInjector(storageInteractorProvider);
  }

  @Override
  public void injectMembers(MapFragment instance) {
    injectStorageInteractor(instance, storageInteractorProvider.get());
  }

  /**
   * This method is public and static so the field can be set without an injector instance, using
   * an interactor that has already been obtained.
   */
  public static void injectStorageInteractor(MapFragment instance,
      IStorageInteractor storageInteractor) {
    instance.storageInteractor = storageInteractor;
  }
}
