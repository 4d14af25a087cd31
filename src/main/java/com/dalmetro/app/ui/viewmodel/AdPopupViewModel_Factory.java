/*
 * Dagger factory for AdPopupViewModel: get() fetches one ApiService and one StorageService, in
 * that order, and passes them to newInstance(), which builds a new view model every time.
 */
package com.dalmetro.app.ui.viewmodel;

import com.dalmetro.app.data.network.ApiService;
import com.dalmetro.app.data.storage.StorageService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdPopupViewModel_Factory implements Factory<AdPopupViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<StorageService> storageProvider;

  public AdPopupViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<StorageService> storageProvider) {
    this.apiProvider = apiProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public AdPopupViewModel get() {
    return newInstance(apiProvider.get(), storageProvider.get());
  }

  public static AdPopupViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<StorageService> storageProvider) {
    return new AdPopupViewModel_Factory(apiProvider, storageProvider);
  }

  /**
   * Argument order follows the AdPopupViewModel constructor, api before storage; swapping them
   * would not compile because the two types differ.
   */
  public static AdPopupViewModel newInstance(ApiService api, StorageService storage) {
    return new AdPopupViewModel(api, storage);
  }
}
