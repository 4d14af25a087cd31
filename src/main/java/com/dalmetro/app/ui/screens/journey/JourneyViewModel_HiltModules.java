/*
 * Registers JourneyViewModel in two Dagger maps under one lazy class key. KeyModule adds a true
 * marker entry, and BindsModule maps the same key to the injected JourneyViewModel as a ViewModel.
 */
package com.dalmetro.app.ui.screens.journey;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class JourneyViewModel_HiltModules {
  private JourneyViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is constant, so only the key's presence carries information.
     */
    @Provides
    @IntoMap
    @LazyClassKey(JourneyViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(JourneyViewModel.class)
    public abstract ViewModel binds(JourneyViewModel vm);
  }
}
