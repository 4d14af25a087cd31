/*
 * Builds GuidedAssessmentViewModel instances for Dagger: each get() call asks the held provider
 * for an ApiService and passes it to newInstance, which calls the constructor.
 */
package com.dalmetro.app.ui.screens.assessment;

import com.dalmetro.app.data.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GuidedAssessmentViewModel_Factory implements Factory<GuidedAssessmentViewModel> {
  /**
   * Read only when get() runs, so building this factory creates no ApiService.
   */
  private final Provider<ApiService> apiProvider;

  public GuidedAssessmentViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public GuidedAssessmentViewModel get() {
    return newInstance(apiProvider.get());
  }

  public static GuidedAssessmentViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new GuidedAssessmentViewModel_Factory(apiProvider);
  }

  public static GuidedAssessmentViewModel newInstance(ApiService api) {
    return new GuidedAssessmentViewModel(api);
  }
}
