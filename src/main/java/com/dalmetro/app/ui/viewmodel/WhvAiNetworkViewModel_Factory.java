/*
 * Dagger factory for WhvAiNetworkViewModel, which needs a WHVNetworkService, an ApiService and an
 * AuthService. The constructor and create() only store the three providers; get() asks each one
 * for a value and hands them to newInstance(), which runs the constructor and returns a new view
 * model every call.
 */
package com.dalmetro.app.ui.viewmodel;

import com.dalmetro.app.data.network.ApiService;
import com.dalmetro.app.data.network.WHVNetworkService;
import com.dalmetro.app.data.service.AuthService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WhvAiNetworkViewModel_Factory implements Factory<WhvAiNetworkViewModel> {
  private final Provider<WHVNetworkService> networkProvider;

  private final Provider<ApiService> apiProvider;

  private final Provider<AuthService> authServiceProvider;

  /**
   * Storing the providers triggers nothing; services are first requested in get().
   */
  public WhvAiNetworkViewModel_Factory(Provider<WHVNetworkService> networkProvider,
      Provider<ApiService> apiProvider, Provider<AuthService> authServiceProvider) {
    this.networkProvider = networkProvider;
    this.apiProvider = apiProvider;
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public WhvAiNetworkViewModel get() {
    // Arguments are evaluated left to right: network, then api, then authService, matching the
    // constructor's parameter order.
    return newInstance(networkProvider.get(), apiProvider.get(), authServiceProvider.get());
  }

  public static WhvAiNetworkViewModel_Factory create(Provider<WHVNetworkService> networkProvider,
      Provider<ApiService> apiProvider, Provider<AuthService> authServiceProvider) {
    return new WhvAiNetworkViewModel_Factory(networkProvider, apiProvider, authServiceProvider);
  }

  /**
   * Each of the three parameters has its own type, so passing them in the wrong order cannot
   * compile.
   */
  public static WhvAiNetworkViewModel newInstance(WHVNetworkService network, ApiService api,
      AuthService authService) {
    return new WhvAiNetworkViewModel(network, api, authService);
  }
}
