/*
 * Fills the appLifecycle field of an AppLifecycleWrapper that already exists. injectMembers takes
 * an IAppLifecycle from the provider and hands it to the static injectAppLifecycle, which assigns
 * the field.
 */
package com.melvilin.carwashpriority.di.wrappers;

import com.melvilin.carwashpriority.IAppLifecycle;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppLifecycleWrapper_MembersInjector implements MembersInjector<AppLifecycleWrapper> {
  private final Provider<IAppLifecycle> appLifecycleProvider;

  public AppLifecycleWrapper_MembersInjector(Provider<IAppLifecycle> appLifecycleProvider) {
    this.appLifecycleProvider = appLifecycleProvider;
  }

  public static MembersInjector<AppLifecycleWrapper> create(
      Provider<IAppLifecycle> appLifecycleProvider) {
    return new AppLifecycleWrapper_MembersInjector(appLifecycleProvider);
  }

  @Override
  public void injectMembers(AppLifecycleWrapper instance) {
    // The provider is queried on every call, so injecting the same instance twice overwrites the
    // earlier value.
    injectAppLifecycle(instance, appLifecycleProvider.get());
  }

  public static void injectAppLifecycle(AppLifecycleWrapper instance,
      IAppLifecycle appLifecycle) {
    // This is a direct field write, so appLifecycle must be non-private and reachable from this
    // package.
    instance.appLifecycle = appLifecycle;
  }
}
