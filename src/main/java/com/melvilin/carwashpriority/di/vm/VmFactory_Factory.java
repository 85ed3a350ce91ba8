/*
 * Creates a VmFactory from a map that pairs each ViewModel class with a Provider for that
 * ViewModel. get() reads the map from creatorsProvider, and newInstance passes it unchanged to the
 * VmFactory constructor.
 */
package com.melvilin.carwashpriority.di.vm;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class VmFactory_Factory implements Factory<VmFactory> {
  /**
   * This provides the whole map, not single entries. The ViewModels themselves are not built here;
   * only their Provider objects are passed along.
   */
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider;

  public VmFactory_Factory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    this.creatorsProvider = creatorsProvider;
  }

  @Override
  public VmFactory get() {
    return newInstance(creatorsProvider.get());
  }

  public static VmFactory_Factory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    return new VmFactory_Factory(creatorsProvider);
  }

  public static VmFactory newInstance(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
    // No null check is made on the map; whatever creatorsProvider yields goes straight into
    // VmFactory.
    return new VmFactory(creators);
  }
}
