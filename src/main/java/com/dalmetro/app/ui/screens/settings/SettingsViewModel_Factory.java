/*
 * Dagger factory that turns four providers into a SettingsViewModel. create() and the constructor
 * only store the providers; get() pulls one value from each and passes them to newInstance(),
 * which calls the SettingsViewModel constructor directly. newInstance() can also be called on its
 * own with ready-made arguments when no providers are at hand.
 */
package com.dalmetro.app.ui.screens.settings;

import android.content.Context;

import com.dalmetro.app.data.network.ApiService;
import com.dalmetro.app.data.service.AuthService;
import com.dalmetro.app.data.storage.StorageService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a SettingsViewModel from four providers. Every get() asks each provider again, so
 * whether services are shared depends on how they are scoped.
 */
public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<StorageService> storageProvider;

  private final Provider<ApiService> apiProvider;

  /**
   * Providers are stored, not called, so no service is built until get() runs; a null provider
   * would only fail at that point.
   */
  public SettingsViewModel_Factory(Provider<Context> appContextProvider,
      Provider<AuthService> authServiceProvider, Provider<StorageService> storageProvider,
      Provider<ApiService> apiProvider) {
    this.appContextProvider = appContextProvider;
    this.authServiceProvider = authServiceProvider;
    this.storageProvider = storageProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Arguments are fetched in the constructor's order: context, auth service, storage, api.
    return newInstance(appContextProvider.get(), authServiceProvider.get(), storageProvider.get(),
        apiProvider.get());
  }

  /**
   * Static twin of the constructor; like it, this fetches nothing from the providers.
   */
  public static SettingsViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<AuthService> authServiceProvider, Provider<StorageService> storageProvider,
      Provider<ApiService> apiProvider) {
    return new SettingsViewModel_Factory(appContextProvider, authServiceProvider, storageProvider,
        apiProvider);
  }

  /**
   * Parameter order matches the SettingsViewModel constructor, and each call returns a new object;
   * nothing is cached between calls.
   */
  public static SettingsViewModel newInstance(Context appContext, AuthService authService,
      StorageService storage, ApiService api) {
    return new SettingsViewModel(appContext, authService, storage, api);
  }
}
