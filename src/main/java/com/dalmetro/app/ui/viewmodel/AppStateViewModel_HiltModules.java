/*
 * KeyModule and BindsModule enter AppStateViewModel under the same lazy class key, one mapping it
 * to true and the other to the instance as a ViewModel.
 */
package com.dalmetro.app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AppStateViewModel_HiltModules {
  private AppStateViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AppStateViewModel.class)
    public static boolean provide() {
      // The value is fixed; presence of the key is what counts.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AppStateViewModel.class)
    public abstract ViewModel binds(AppStateViewModel vm);
  }
}
