/*
 * Creates LoginVm objects for Dagger from three dependencies: an auth repository, a storage
 * interactor and a user repository. The constructor only stores the three providers. Each get call
 * asks every provider for a value and passes the values to newInstance in a fixed order that
 * matches the LoginVm constructor.
 */
package com.melvilin.carwashpriority.ui.auth;

import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor;
import com.melvilin.carwashpriority.repositories.IAuthRepo;
import com.melvilin.carwashpriority.repositories.IUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginVm_Factory implements Factory<LoginVm> {
  private final Provider<IAuthRepo> authRepoProvider;

  private final Provider<IStorageInteractor> storageInteractorProvider;

  private final Provider<IUserRepository> userRepoProvider;

  public LoginVm_Factory(Provider<IAuthRepo> authRepoProvider,
      Provider<IStorageInteractor> storageInteractorProvider,
      Provider<IUserRepository> userRepoProvider) {
    this.authRepoProvider = authRepoProvider;
    this.storageInteractorProvider = storageInteractorProvider;
    this.userRepoProvider = userRepoProvider;
  }

  @Override
  public LoginVm get() {
    // The providers are read here rather than when the factory is built, so each LoginVm receives
    // values fetched at the moment it is created.
    return newInstance(authRepoProvider.get(), storageInteractorProvider.get(), userRepoProvider.get());
  }

  public static LoginVm_Factory create(Provider<IAuthRepo> authRepoProvider,
      Provider<IStorageInteractor> storageInteractorProvider,
      Provider<IUserRepository> userRepoProvider) {
    return new LoginVm_Factory(authRepoProvider, storageInteractorProvider, userRepoProvider);
  }

  public static LoginVm newInstance(IAuthRepo authRepo, IStorageInteractor storageInteractor,
      IUserRepository userRepo) {
    return new LoginVm(authRepo, storageInteractor, userRepo);
  }
}
