/*
 * Exposes KeyModule's true value as a Dagger Factory<Boolean>. get() boxes the result of
 * provide(), which just delegates to KeyModule.provide().
 */
package com.dalmetro.app.ui.screens.assessment;

import dagger.internal.Factory;

public final class GuidedAssessmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GuidedAssessmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GuidedAssessmentViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class, so the single shared instance returned by create() is built on first use, by
   * class initialization.
   */
  private static final class InstanceHolder {
    private static final GuidedAssessmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GuidedAssessmentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
