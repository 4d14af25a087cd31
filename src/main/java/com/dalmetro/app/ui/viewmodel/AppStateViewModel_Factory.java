/*
 * Dagger factory for AppStateViewModel, which needs storage, API, auth, membership and the app
 * Context. create() only stores the providers; get() reads each one once and hands the values to
 * newInstance(), so every call yields a new view model wired to whatever the providers return at
 * that moment.
 */
package com.dalmetro.app.ui.viewmodel;

import android.content.Context;

import com.dalmetro.app.data.network.ApiService;
import com.dalmetro.app.data.service.AuthService;
import com.dalmetro.app.data.service.MembershipService;
import com.dalmetro.app.data.storage.StorageService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppStateViewModel_Factory implements Factory<AppStateViewModel> {
  private final Provider<StorageService> storageProvider;

  private final Provider<ApiService> apiProvider;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<MembershipService> membershipServiceProvider;

  private final Provider<Context> appContextProvider;

  /**
   * No provider is called here, so building the factory never builds a service.
   */
  public AppStateViewModel_Factory(Provider<StorageService> storageProvider,
      Provider<ApiService> apiProvider, Provider<AuthService> authServiceProvider,
      Provider<MembershipService> membershipServiceProvider, Provider<Context> appContextProvider) {
    this.storageProvider = storageProvider;
    this.apiProvider = apiProvider;
    this.authServiceProvider = authServiceProvider;
    this.membershipServiceProvider = membershipServiceProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public AppStateViewModel get() {
    // Java evaluates these left to right, so storage is fetched first and the Context last; the
    // settings factory puts the Context first, so argument lists cannot be copied between
    // factories as-is.
    return newInstance(storageProvider.get(), apiProvider.get(), authServiceProvider.get(), membershipServiceProvider.get(), appContextProvider.get());
  }

  public static AppStateViewModel_Factory create(Provider<StorageService> storageProvider,
      Provider<ApiService> apiProvider, Provider<AuthService> authServiceProvider,
      Provider<MembershipService> membershipServiceProvider, Provider<Context> appContextProvider) {
    return new AppStateViewModel_Factory(storageProvider, apiProvider, authServiceProvider, membershipServiceProvider, appContextProvider);
  }

  /**
   * A mix-up in argument order here cannot compile, since all five parameter types differ.
   */
  public static AppStateViewModel newInstance(StorageService storage, ApiService api,
      AuthService authService, MembershipService membershipService, Context appContext) {
    return new AppStateViewModel(storage, api, authService, membershipService, appContext);
  }
}
