/*
 * Exposes KeyModule's true value as a Dagger Factory<Boolean>. get() boxes the result of
 * provide(), which delegates to KeyModule.provide().
 */
package com.dalmetro.app.ui.screens.daycalculator;

import dagger.internal.Factory;

public final class DayCalculatorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DayCalculatorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DayCalculatorViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class, so the one shared instance returned by create() is built on first use, by class
   * initialization.
   */
  private static final class InstanceHolder {
    private static final DayCalculatorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DayCalculatorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
