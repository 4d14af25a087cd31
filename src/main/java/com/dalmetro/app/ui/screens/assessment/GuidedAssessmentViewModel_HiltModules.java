/*
 * Adds GuidedAssessmentViewModel to two Dagger map multibindings under the same class key.
 * BindsModule maps that key to the view model, typed as ViewModel, and KeyModule maps it to the
 * value true.
 */
package com.dalmetro.app.ui.screens.assessment;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GuidedAssessmentViewModel_HiltModules {
  /**
   * The private constructor blocks instances, since this outer class only groups the two nested
   * modules.
   */
  private GuidedAssessmentViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(GuidedAssessmentViewModel.class)
    public abstract ViewModel binds(GuidedAssessmentViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(GuidedAssessmentViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
