/*
 * Creates MembershipViewModel objects for Dagger from three providers: the membership, Alipay and
 * auth services. create wraps the providers in a new factory, and get resolves each provider and
 * builds the view model. Both paths end in newInstance, the plain constructor call.
 */
package com.dalmetro.app.ui.screens.membership;

import com.dalmetro.app.data.service.AlipayService;
import com.dalmetro.app.data.service.AuthService;
import com.dalmetro.app.data.service.MembershipService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MembershipViewModel_Factory implements Factory<MembershipViewModel> {
  private final Provider<MembershipService> membershipServiceProvider;

  private final Provider<AlipayService> alipayServiceProvider;

  private final Provider<AuthService> authServiceProvider;

  public MembershipViewModel_Factory(Provider<MembershipService> membershipServiceProvider,
      Provider<AlipayService> alipayServiceProvider, Provider<AuthService> authServiceProvider) {
    this.membershipServiceProvider = membershipServiceProvider;
    this.alipayServiceProvider = alipayServiceProvider;
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public MembershipViewModel get() {
    // Providers are resolved in constructor-argument order (membership, then Alipay, then auth),
    // and each call builds a new MembershipViewModel.
    return newInstance(membershipServiceProvider.get(), alipayServiceProvider.get(), authServiceProvider.get());
  }

  public static MembershipViewModel_Factory create(
      Provider<MembershipService> membershipServiceProvider,
      Provider<AlipayService> alipayServiceProvider, Provider<AuthService> authServiceProvider) {
    return new MembershipViewModel_Factory(membershipServiceProvider, alipayServiceProvider, authServiceProvider);
  }

  /**
   * Static, so code that already holds all three services can construct the view model without a
   * factory instance.
   */
  public static MembershipViewModel newInstance(MembershipService membershipService,
      AlipayService alipayService, AuthService authService) {
    return new MembershipViewModel(membershipService, alipayService, authService);
  }
}
