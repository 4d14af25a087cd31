/*
 * Builds CommunityViewModel instances for Dagger. Each get() call pulls a CommunityService and an
 * AuthService from the held providers and passes them to newInstance, which calls the constructor
 * with the community service first. create() only wraps the providers in a new factory.
 */
package com.dalmetro.app.ui.screens.community;

import com.dalmetro.app.data.service.AuthService;
import com.dalmetro.app.data.service.CommunityService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommunityViewModel_Factory implements Factory<CommunityViewModel> {
  /**
   * Queried only inside get(), so constructing the factory creates no CommunityService or
   * AuthService.
   */
  private final Provider<CommunityService> communityServiceProvider;

  private final Provider<AuthService> authServiceProvider;

  public CommunityViewModel_Factory(Provider<CommunityService> communityServiceProvider,
      Provider<AuthService> authServiceProvider) {
    this.communityServiceProvider = communityServiceProvider;
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public CommunityViewModel get() {
    return newInstance(communityServiceProvider.get(), authServiceProvider.get());
  }

  public static CommunityViewModel_Factory create(
      Provider<CommunityService> communityServiceProvider,
      Provider<AuthService> authServiceProvider) {
    return new CommunityViewModel_Factory(communityServiceProvider, authServiceProvider);
  }

  /**
   * Its argument order, community service then auth service, must match the view model
   * constructor.
   */
  public static CommunityViewModel newInstance(CommunityService communityService,
      AuthService authService) {
    return new CommunityViewModel(communityService, authService);
  }
}
