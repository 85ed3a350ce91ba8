/*
 * Builds a StorageInteractor from a Context. get() takes the Context from contextProvider, and the
 * static newInstance calls the constructor.
 */
package com.melvilin.carwashpriority.domain.interactor;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageInteractor_Factory implements Factory<StorageInteractor> {
  private final Provider<Context> contextProvider;

  public StorageInteractor_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public StorageInteractor get() {
    // Every call constructs a new StorageInteractor; no instance is stored in this class.
    return newInstance(contextProvider.get());
  }

  public static StorageInteractor_Factory create(Provider<Context> contextProvider) {
    return new StorageInteractor_Factory(contextProvider);
  }

  public static StorageInteractor newInstance(Context context) {
    return new StorageInteractor(context);
  }
}
