/*
 * Supplies the KeyModule marker value to Dagger. get and provide both delegate to
 * KeyModule.provide, which yields true, and create returns one shared instance.
 */
package com.dalmetro.app.ui.screens.journey;

import dagger.internal.Factory;

public final class JourneyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static JourneyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return JourneyViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder defers creating the single instance until create first reads it.
   */
  private static final class InstanceHolder {
    private static final JourneyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new JourneyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
