/*
 * Builds LoginViewModel instances for Dagger. Each get() call pulls one AuthService and one
 * MembershipService from the held providers and passes them to newInstance, which calls the
 * constructor with the auth service first. create() only wraps the two providers in a new factory.
 */
package com.dalmetro.app.ui.screens.auth;

import com.dalmetro.app.data.service.AuthService;
import com.dalmetro.app.data.service.MembershipService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  /**
   * Neither provider is queried until get() runs, so building the factory creates neither service.
   */
  private final Provider<AuthService> authServiceProvider;

  private final Provider<MembershipService> membershipServiceProvider;

  public LoginViewModel_Factory(Provider<AuthService> authServiceProvider,
      Provider<MembershipService> membershipServiceProvider) {
    this.authServiceProvider = authServiceProvider;
    this.membershipServiceProvider = membershipServiceProvider;
  }

  @Override
  public LoginViewModel get() {
    return newInstance(authServiceProvider.get(), membershipServiceProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<AuthService> authServiceProvider,
      Provider<MembershipService> membershipServiceProvider) {
    return new LoginViewModel_Factory(authServiceProvider, membershipServiceProvider);
  }

  /**
   * Static entry point that builds the view model directly from ready services, bypassing the
   * providers.
   */
  public static LoginViewModel newInstance(AuthService authService,
      MembershipService membershipService) {
    return new LoginViewModel(authService, membershipService);
  }
}
