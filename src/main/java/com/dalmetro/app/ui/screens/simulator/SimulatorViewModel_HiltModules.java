/*
 * Both nested modules register SimulatorViewModel under the same lazy class key: one adds a true
 * flag, the other binds it as a ViewModel.
 */
package com.dalmetro.app.ui.screens.simulator;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SimulatorViewModel_HiltModules {
  private SimulatorViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SimulatorViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * No body is needed: Dagger reuses the SimulatorViewModel binding and exposes it through the
     * ViewModel type.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SimulatorViewModel.class)
    public abstract ViewModel binds(SimulatorViewModel vm);
  }
}
