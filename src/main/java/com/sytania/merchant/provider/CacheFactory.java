package com.sytania.merchant.provider;

import com.sytania.merchant.data.ApiService;
import com.sytania.merchant.data.TokenHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import okhttp3.Authenticator;

public final class CacheFactory implements Factory<Authenticator> {
  private final AppModule module;

  private final Provider<ApiService> remoteSourceProvider;

  private final Provider<TokenHolder> dataStoreProvider;

  public CacheFactory(
      AppModule module,
      Provider<ApiService> remoteSourceProvider,
      Provider<TokenHolder> dataStoreProvider) {
    this.module = module;
    this.remoteSourceProvider = remoteSourceProvider;
    this.dataStoreProvider = dataStoreProvider;
  }

  public static CacheFactory create(AppModule module, Provider<ApiService> remoteSourceProvider,
      Provider<TokenHolder> dataStoreProvider) {
    return new CacheFactory(module, remoteSourceProvider, dataStoreProvider);
  }

  /**
   * Returns the module's authenticator, built from an ApiService and the token holder. In
   * AppComponentImpl, that ApiService comes from LocalSourceFactory, which keeps the wiring
   * acyclic.
   */
  public static Authenticator provideCache(AppModule instance,
      ApiService remoteSource, TokenHolder dataStore) {
    Authenticator authenticator = instance.provideAuthenticator(remoteSource, dataStore);
    Preconditions.checkNotNull(authenticator, "Cannot return null from a non-@Nullable @Provides method");
    return authenticator;
  }

  @Override
  public Authenticator get() {
    return provideCache(module, remoteSourceProvider.get(), dataStoreProvider.get());
  }
}
