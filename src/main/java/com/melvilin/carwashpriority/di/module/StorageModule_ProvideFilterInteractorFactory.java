/*
 * Supplies the IFilterInteractor bound through StorageModule. get() fetches a Context from
 * contextProvider and forwards it with the module to the static provideFilterInteractor. That
 * method returns whatever StorageModule.provideFilterInteractor builds, after rejecting null.
 */
package com.melvilin.carwashpriority.di.module;

import android.content.Context;

import com.melvilin.carwashpriority.domain.interactor.IFilterInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageModule_ProvideFilterInteractorFactory implements Factory<IFilterInteractor> {
  private final StorageModule module;

  private final Provider<Context> contextProvider;

  public StorageModule_ProvideFilterInteractorFactory(StorageModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IFilterInteractor get() {
    // The Context is resolved here on each call, so every get() goes back to StorageModule rather
    // than reusing an earlier result.
    return provideFilterInteractor(module, contextProvider.get());
  }

  public static StorageModule_ProvideFilterInteractorFactory create(StorageModule module,
      Provider<Context> contextProvider) {
    return new StorageModule_ProvideFilterInteractorFactory(module, contextProvider);
  }

  public static IFilterInteractor provideFilterInteractor(StorageModule instance, Context context) {
    // A NullPointerException with this message is thrown if the module returns null. This guards
    // consumers such as TransactionRepo from receiving a missing filter interactor.
    return Preconditions.checkNotNull(instance.provideFilterInteractor(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
