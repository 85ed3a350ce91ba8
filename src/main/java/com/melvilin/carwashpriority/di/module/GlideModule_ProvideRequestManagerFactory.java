/*
 * Supplies an image-loading RequestManager for injection. get() takes a Context from
 * contextProvider and passes it, together with the held GlideModule, to the static
 * provideRequestManager. That method calls the module and rejects a null result.
 */
package com.melvilin.carwashpriority.di.module;

import android.content.Context;

import com.bumptech.glide.RequestManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GlideModule_ProvideRequestManagerFactory implements Factory<RequestManager> {
  private final GlideModule module;

  /**
   * This provider is asked for a Context on each get() call, not at construction time, so the
   * Context is looked up only when a RequestManager is requested.
   */
  private final Provider<Context> contextProvider;

  public GlideModule_ProvideRequestManagerFactory(GlideModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RequestManager get() {
    return provideRequestManager(module, contextProvider.get());
  }

  public static GlideModule_ProvideRequestManagerFactory create(GlideModule module,
      Provider<Context> contextProvider) {
    return new GlideModule_ProvideRequestManagerFactory(module, contextProvider);
  }

  public static RequestManager provideRequestManager(GlideModule instance, Context context) {
    // This is the same check that get() goes through. A null from
    // GlideModule.provideRequestManager throws a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideRequestManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
