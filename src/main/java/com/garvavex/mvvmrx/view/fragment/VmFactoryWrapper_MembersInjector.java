/*
 * Sets the factory field of a VmFactoryWrapper, either by pulling from the stored provider in
 * injectMembers or by taking a ready value through the static injectFactory.
 */
package com.garvavex.mvvmrx.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VmFactoryWrapper_MembersInjector implements MembersInjector<VmFactoryWrapper> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public VmFactoryWrapper_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<VmFactoryWrapper> create(
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new VmFactoryWrapper_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(VmFactoryWrapper instance) {
    // The provider's get() runs on every call, so each wrapper receives whatever the provider
    // yields at that moment.
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectFactory(VmFactoryWrapper instance, ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
