/*
 * Produces FilterViewModel instances for Dagger. Each get call takes an IFilterInteractor from the
 * stored provider and builds the view model through newInstance, which can also be called directly
 * with an interactor.
 */
package com.melvilin.carwashpriority.ui.filter;

import com.melvilin.carwashpriority.domain.interactor.IFilterInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FilterViewModel_Factory implements Factory<FilterViewModel> {
  private final Provider<IFilterInteractor> filterInteractorProvider;

  public FilterViewModel_Factory(Provider<IFilterInteractor> filterInteractorProvider) {
    this.filterInteractorProvider = filterInteractorProvider;
  }

  @Override
  public FilterViewModel get() {
    return newInstance(filterInteractorProvider.get());
  }

  public static FilterViewModel_Factory create(
      Provider<IFilterInteractor> filterInteractorProvider) {
    return new FilterViewModel_Factory(filterInteractorProvider);
  }

  /**
   * This only wraps the constructor, so the argument reaches FilterViewModel unchanged.
   */
  public static FilterViewModel newInstance(IFilterInteractor filterInteractor) {
    return new FilterViewModel(filterInteractor);
  }
}
