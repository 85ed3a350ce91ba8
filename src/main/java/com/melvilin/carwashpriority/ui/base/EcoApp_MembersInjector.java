/*
 * Injects the IAppLifecycle dependency into an EcoApp object. injectMembers fetches it from the
 * stored provider, and the static injectAppLifecycle assigns it to the appLifecycle field.
 */
package com.melvilin.carwashpriority.ui.base;

import com.melvilin.carwashpriority.IAppLifecycle;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EcoApp_MembersInjector implements MembersInjector<EcoApp> {
  private final Provider<IAppLifecycle> appLifecycleProvider;

  public EcoApp_MembersInjector(Provider<IAppLifecycle> appLifecycleProvider) {
    this.appLifecycleProvider = appLifecycleProvider;
  }

  public static MembersInjector<EcoApp> create(
      Provider<IAppLifecycle> appLifecycleProvider) {
    return new EcoApp_MembersInjector(appLifecycleProvider);
  }

  @Override
  public void injectMembers(EcoApp instance) {
    injectAppLifecycle(instance, appLifecycleProvider.get());
  }

  /**
   * This overwrites any value the field held before, and it makes no null check.
   */
  public static void injectAppLifecycle(EcoApp instance, IAppLifecycle appLifecycle) {
    instance.appLifecycle = appLifecycle;
  }
}
