package com.sytania.merchant.provider;

import com.sytania.merchant.data.ApiService;
import com.sytania.merchant.data.TokenHolder;

import f.a.b;
import f.a.d_2;

import i.a.a;

public final class CacheFactory implements b<j.b> {
  private final AppModule module;

  private final a<ApiService> remoteSourceProvider;

  private final a<TokenHolder> dataStoreProvider;

  public CacheFactory(
      AppModule module,
      a<ApiService> remoteSourceProvider,
      a<TokenHolder> dataStoreProvider) {
    this.module = module;
    this.remoteSourceProvider = remoteSourceProvider;
    this.dataStoreProvider = dataStoreProvider;
  }

  public static CacheFactory create(AppModule module, a<ApiService> remoteSourceProvider,
      a<TokenHolder> dataStoreProvider) {
    return new CacheFactory(module, remoteSourceProvider, dataStoreProvider);
  }

  /**
   * Returns the module's authenticator, built from an ApiService and the token holder. In
   * AppComponentImpl, that ApiService comes from LocalSourceFactory, which keeps the wiring
   * acyclic.
   */
  public static j.b provideCache(AppModule instance,
      ApiService remoteSource, TokenHolder dataStore) {
    j.b authenticator = instance.provideAuthenticator(remoteSource, dataStore);
    d_2.c(authenticator, "Cannot return null from a non-@Nullable @Provides method");
    return authenticator;
  }

  @Override
  public j.b get() {
    return provideCache(module, remoteSourceProvider.get(), dataStoreProvider.get());
  }
}
