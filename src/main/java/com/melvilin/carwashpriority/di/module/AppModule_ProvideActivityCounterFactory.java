/*
 * Hands the app-lifecycle object to the dependency graph. Both get() and the static
 * provideActivityCounter end in AppModule.provideActivityCounter().
 */
package com.melvilin.carwashpriority.di.module;

import com.melvilin.carwashpriority.IAppLifecycle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideActivityCounterFactory implements Factory<IAppLifecycle> {
  private final AppModule module;

  public AppModule_ProvideActivityCounterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public IAppLifecycle get() {
    return provideActivityCounter(module);
  }

  public static AppModule_ProvideActivityCounterFactory create(AppModule module) {
    return new AppModule_ProvideActivityCounterFactory(module);
  }

  public static IAppLifecycle provideActivityCounter(AppModule instance) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null, so no null ever reaches the object being injected.
    return Preconditions.checkNotNull(instance.provideActivityCounter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
