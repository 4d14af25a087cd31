/*
 * Builds ProfileViewModel instances for Dagger from an AuthService provider and a StorageService
 * provider. create wraps both providers in a new factory, and get resolves them and passes the
 * results through newInstance.
 */
package com.dalmetro.app.ui.screens.profile;

import com.dalmetro.app.data.service.AuthService;
import com.dalmetro.app.data.storage.StorageService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<AuthService> authServiceProvider;

  private final Provider<StorageService> storageProvider;

  public ProfileViewModel_Factory(Provider<AuthService> authServiceProvider,
      Provider<StorageService> storageProvider) {
    this.authServiceProvider = authServiceProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Each call reads both providers in turn (auth first, then storage) and constructs a new
    // ProfileViewModel.
    return newInstance(authServiceProvider.get(), storageProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<AuthService> authServiceProvider,
      Provider<StorageService> storageProvider) {
    return new ProfileViewModel_Factory(authServiceProvider, storageProvider);
  }

  /**
   * Static, so code that already holds both services can build the view model directly.
   */
  public static ProfileViewModel newInstance(AuthService authService, StorageService storage) {
    return new ProfileViewModel(authService, storage);
  }
}
