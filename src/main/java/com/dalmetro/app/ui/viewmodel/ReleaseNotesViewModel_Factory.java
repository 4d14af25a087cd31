/*
 * Dagger factory for ReleaseNotesViewModel: get() asks the API provider and then the storage
 * provider for one value each and passes both to newInstance(), so each call gives a new view
 * model.
 */
package com.dalmetro.app.ui.viewmodel;

import com.dalmetro.app.data.network.ApiService;
import com.dalmetro.app.data.storage.StorageService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReleaseNotesViewModel_Factory implements Factory<ReleaseNotesViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<StorageService> storageProvider;

  public ReleaseNotesViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<StorageService> storageProvider) {
    this.apiProvider = apiProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public ReleaseNotesViewModel get() {
    return newInstance(apiProvider.get(), storageProvider.get());
  }

  /**
   * Static twin of the constructor; neither provider is called here.
   */
  public static ReleaseNotesViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<StorageService> storageProvider) {
    return new ReleaseNotesViewModel_Factory(apiProvider, storageProvider);
  }

  /**
   * Order is api then storage, as in the constructor; the distinct types keep a swap from
   * compiling.
   */
  public static ReleaseNotesViewModel newInstance(ApiService api, StorageService storage) {
    return new ReleaseNotesViewModel(api, storage);
  }
}
