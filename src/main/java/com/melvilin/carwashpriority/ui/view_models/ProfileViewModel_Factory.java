/*
 * Assembles a ProfileViewModel from five dependencies: user, city and promocode repositories plus
 * storage and filter interactors, each held behind its own Provider. get() asks every provider
 * once per call and passes the results to newInstance, which invokes the constructor, so each
 * get() produces a distinct view model. create() and the public constructor are equivalent ways to
 * wire the five providers.
 */
package com.melvilin.carwashpriority.ui.view_models;

import com.melvilin.carwashpriority.domain.interactor.IFilterInteractor;
import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor;
import com.melvilin.carwashpriority.repositories.ICityRepo;
import com.melvilin.carwashpriority.repositories.IPromocodeRepo;
import com.melvilin.carwashpriority.repositories.IUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<IUserRepository> userRepositoryProvider;

  private final Provider<ICityRepo> cityRepositoryProvider;

  private final Provider<IPromocodeRepo> promocodeRepoProvider;

  private final Provider<IStorageInteractor> storageInteractorProvider;

  private final Provider<IFilterInteractor> filterInteractorProvider;

  public ProfileViewModel_Factory(Provider<IUserRepository> userRepositoryProvider,
      Provider<ICityRepo> cityRepositoryProvider, Provider<IPromocodeRepo> promocodeRepoProvider,
      Provider<IStorageInteractor> storageInteractorProvider,
      Provider<IFilterInteractor> filterInteractorProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.cityRepositoryProvider = cityRepositoryProvider;
    this.promocodeRepoProvider = promocodeRepoProvider;
    this.storageInteractorProvider = storageInteractorProvider;
    this.filterInteractorProvider = filterInteractorProvider;
  }

  @Override
  public ProfileViewModel get() {
    // The argument order must follow newInstance's parameters: user, city, promocode, storage,
    // filter. Because all five types differ, a misordered pair fails to compile rather than
    // silently swapping dependencies.
    return newInstance(userRepositoryProvider.get(), cityRepositoryProvider.get(), promocodeRepoProvider.get(), storageInteractorProvider.get(), filterInteractorProvider.get());
  }

  public static ProfileViewModel_Factory create(
      Provider<IUserRepository> userRepositoryProvider,
      Provider<ICityRepo> cityRepositoryProvider, Provider<IPromocodeRepo> promocodeRepoProvider,
      Provider<IStorageInteractor> storageInteractorProvider,
      Provider<IFilterInteractor> filterInteractorProvider) {
    return new ProfileViewModel_Factory(userRepositoryProvider, cityRepositoryProvider, promocodeRepoProvider, storageInteractorProvider, filterInteractorProvider);
  }

  /**
   * Takes resolved instances rather than providers, so the caller decides exactly which objects
   * the view model receives.
   */
  public static ProfileViewModel newInstance(IUserRepository userRepository,
      ICityRepo cityRepository, IPromocodeRepo promocodeRepository,
      IStorageInteractor storageInteractor, IFilterInteractor filterInteractor) {
    return new ProfileViewModel(userRepository, cityRepository, promocodeRepository, storageInteractor, filterInteractor);
  }
}
