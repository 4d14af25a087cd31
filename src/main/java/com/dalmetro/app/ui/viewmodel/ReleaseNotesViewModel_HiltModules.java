/*
 * Registers ReleaseNotesViewModel under one lazy class key twice: KeyModule adds a true flag,
 * BindsModule adds the view model as a ViewModel.
 */
package com.dalmetro.app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReleaseNotesViewModel_HiltModules {
  private ReleaseNotesViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReleaseNotesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Bodiless: Dagger reuses the ReleaseNotesViewModel binding and exposes it through the
     * ViewModel type.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ReleaseNotesViewModel.class)
    public abstract ViewModel binds(ReleaseNotesViewModel vm);
  }
}
