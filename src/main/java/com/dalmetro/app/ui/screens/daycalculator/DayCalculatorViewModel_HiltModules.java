/*
 * Adds DayCalculatorViewModel to two Dagger map multibindings under its class key. BindsModule
 * maps the key to the view model, typed as ViewModel, and KeyModule maps the same key to the value
 * true.
 */
package com.dalmetro.app.ui.screens.daycalculator;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DayCalculatorViewModel_HiltModules {
  /**
   * The private constructor blocks instances of this grouping class.
   */
  private DayCalculatorViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(DayCalculatorViewModel.class)
    public abstract ViewModel binds(DayCalculatorViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(DayCalculatorViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
