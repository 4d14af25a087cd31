/*
 * Dagger factory for the KeyModule flag: create() hands back one shared instance, and get() boxes
 * the boolean that provide() forwards from KeyModule.provide().
 */
package com.dalmetro.app.ui.screens.simulator;

import dagger.internal.Factory;

public final class SimulatorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SimulatorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SimulatorViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is created on the first create() call, exactly once.
   */
  private static final class InstanceHolder {
    private static final SimulatorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SimulatorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
