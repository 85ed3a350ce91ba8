/*
 * Supplies the IStorageInteractor that the repositories and ViewSpecialOfferActivity depend on.
 * get() takes a Context from contextProvider and passes it with the StorageModule to the static
 * provideKeyStorage. That method calls StorageModule.provideKeyStorage and checks the result for
 * null.
 */
package com.melvilin.carwashpriority.di.module;

import android.content.Context;

import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageModule_ProvideKeyStorageFactory implements Factory<IStorageInteractor> {
  private final StorageModule module;

  private final Provider<Context> contextProvider;

  public StorageModule_ProvideKeyStorageFactory(StorageModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IStorageInteractor get() {
    // Each call pulls the Context again and asks the module again. Nothing is cached in this
    // class.
    return provideKeyStorage(module, contextProvider.get());
  }

  public static StorageModule_ProvideKeyStorageFactory create(StorageModule module,
      Provider<Context> contextProvider) {
    return new StorageModule_ProvideKeyStorageFactory(module, contextProvider);
  }

  public static IStorageInteractor provideKeyStorage(StorageModule instance, Context context) {
    // Rejects a null IStorageInteractor with a NullPointerException carrying this message, before
    // any dependent object is built with it.
    return Preconditions.checkNotNull(instance.provideKeyStorage(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
