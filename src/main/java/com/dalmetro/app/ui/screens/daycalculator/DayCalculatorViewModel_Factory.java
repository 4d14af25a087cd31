/*
 * Builds DayCalculatorViewModel instances for Dagger: each get() call asks the held provider for a
 * StorageService and passes it to newInstance, which calls the constructor.
 */
package com.dalmetro.app.ui.screens.daycalculator;

import com.dalmetro.app.data.storage.StorageService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DayCalculatorViewModel_Factory implements Factory<DayCalculatorViewModel> {
  /**
   * Read only when get() runs, so the provider's scoping decides whether view models share one
   * StorageService.
   */
  private final Provider<StorageService> storageProvider;

  public DayCalculatorViewModel_Factory(Provider<StorageService> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public DayCalculatorViewModel get() {
    return newInstance(storageProvider.get());
  }

  public static DayCalculatorViewModel_Factory create(Provider<StorageService> storageProvider) {
    return new DayCalculatorViewModel_Factory(storageProvider);
  }

  public static DayCalculatorViewModel newInstance(StorageService storage) {
    return new DayCalculatorViewModel(storage);
  }
}
