/*
 * Builds a FilterInteractor by calling its constructor with a Context. get() obtains the Context
 * from contextProvider, and newInstance performs the construction.
 */
package com.melvilin.carwashpriority.domain.interactor;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FilterInteractor_Factory implements Factory<FilterInteractor> {
  private final Provider<Context> contextProvider;

  public FilterInteractor_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FilterInteractor get() {
    // A new FilterInteractor is created on every get(); this class keeps no instance.
    return newInstance(contextProvider.get());
  }

  public static FilterInteractor_Factory create(Provider<Context> contextProvider) {
    return new FilterInteractor_Factory(contextProvider);
  }

  public static FilterInteractor newInstance(Context context) {
    return new FilterInteractor(context);
  }
}
