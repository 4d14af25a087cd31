/*
 * Builds JourneyViewModel instances for Dagger from two providers, one for a Context and one for
 * an ApiService. create wraps the providers in a new factory, and get resolves both providers and
 * passes the results through newInstance.
 */
package com.dalmetro.app.ui.screens.journey;

import android.content.Context;

import com.dalmetro.app.data.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JourneyViewModel_Factory implements Factory<JourneyViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiService> apiProvider;

  public JourneyViewModel_Factory(Provider<Context> contextProvider,
      Provider<ApiService> apiProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public JourneyViewModel get() {
    // Both providers are read on every call, and newInstance always constructs a new
    // JourneyViewModel.
    return newInstance(contextProvider.get(), apiProvider.get());
  }

  public static JourneyViewModel_Factory create(Provider<Context> contextProvider,
      Provider<ApiService> apiProvider) {
    return new JourneyViewModel_Factory(contextProvider, apiProvider);
  }

  /**
   * Static, so code that already holds a Context and an ApiService can build the view model
   * without a factory.
   */
  public static JourneyViewModel newInstance(Context context, ApiService api) {
    return new JourneyViewModel(context, api);
  }
}
