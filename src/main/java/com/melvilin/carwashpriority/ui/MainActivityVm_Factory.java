/*
 * Supplies MainActivityVm objects to Dagger through one shared factory instance, while each get
 * call builds a fresh view model that has no dependencies.
 */
package com.melvilin.carwashpriority.ui;

import dagger.internal.Factory;

public final class MainActivityVm_Factory implements Factory<MainActivityVm> {
  @Override
  public MainActivityVm get() {
    return newInstance();
  }

  public static MainActivityVm_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MainActivityVm newInstance() {
    return new MainActivityVm();
  }

  /**
   * The holder class delays creating the shared factory until create first reads INSTANCE, which
   * relies on lazy class initialization in the JVM.
   */
  private static final class InstanceHolder {
    private static final MainActivityVm_Factory INSTANCE = new MainActivityVm_Factory();
  }
}
