/*
 * Dagger factory that builds a SimulatorViewModel from one ApiService provider: get() asks the
 * provider once and passes the result to newInstance(), which constructs a new view model on every
 * call.
 */
package com.dalmetro.app.ui.screens.simulator;

import com.dalmetro.app.data.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SimulatorViewModel_Factory implements Factory<SimulatorViewModel> {
  private final Provider<ApiService> apiProvider;

  public SimulatorViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public SimulatorViewModel get() {
    return newInstance(apiProvider.get());
  }

  /**
   * Stores the provider only; no ApiService is requested until get().
   */
  public static SimulatorViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new SimulatorViewModel_Factory(apiProvider);
  }

  public static SimulatorViewModel newInstance(ApiService api) {
    return new SimulatorViewModel(api);
  }
}
