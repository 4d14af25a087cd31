package com.dalmetro.app.ui.screens.settings;

import android.content.Context;

import com.dalmetro.app.data.service.AuthService;
import com.dalmetro.app.data.storage.StorageService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a SettingsViewModel from three providers. Every get() asks each provider again, so
 * whether services are shared depends on how they are scoped.
 */
public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<StorageService> storageProvider;

  public SettingsViewModel_Factory(Provider<Context> appContextProvider,
      Provider<AuthService> authServiceProvider, Provider<StorageService> storageProvider) {
    this.appContextProvider = appContextProvider;
    this.authServiceProvider = authServiceProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Arguments are fetched in the constructor's order: context, auth service, storage.
    return newInstance(appContextProvider.get(), authServiceProvider.get(), storageProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<AuthService> authServiceProvider, Provider<StorageService> storageProvider) {
    return new SettingsViewModel_Factory(appContextProvider, authServiceProvider, storageProvider);
  }

  /**
   * Skips the providers so callers can pass ready instances directly.
   */
  public static SettingsViewModel newInstance(Context appContext, AuthService authService,
      StorageService storage) {
    return new SettingsViewModel(appContext, authService, storage);
  }
}
