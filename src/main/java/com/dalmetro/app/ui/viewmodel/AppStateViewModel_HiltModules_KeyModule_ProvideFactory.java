/*
 * Dagger factory for AppStateViewModel's key flag: create() returns a single shared instance, and
 * get() boxes provide(), which forwards to KeyModule.provide().
 */
package com.dalmetro.app.ui.viewmodel;

import dagger.internal.Factory;

public final class AppStateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppStateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AppStateViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class: INSTANCE is made once, when create() first reaches it.
   */
  private static final class InstanceHolder {
    private static final AppStateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppStateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
