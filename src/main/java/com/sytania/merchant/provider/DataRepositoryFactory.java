package com.sytania.merchant.provider;

import com.sytania.merchant.data.AdvertIdHolder;
import com.sytania.merchant.data.ApiService;
import com.sytania.merchant.data.MerchantRepository;
import com.sytania.merchant.data.TokenHolder;

import f.a.b;
import f.a.d_2;

import i.a.a;

public final class DataRepositoryFactory implements b<MerchantRepository> {
  private final AppModule module;

  private final a<ApiService> remoteSourceProvider;

  private final a<TokenHolder> localStorageProvider;

  private final a<AdvertIdHolder> databaseProvider;

  public DataRepositoryFactory(
      AppModule module,
      a<ApiService> remoteSourceProvider,
      a<TokenHolder> localStorageProvider,
      a<AdvertIdHolder> databaseProvider) {
    this.module = module;
    this.remoteSourceProvider = remoteSourceProvider;
    this.localStorageProvider = localStorageProvider;
    this.databaseProvider = databaseProvider;
  }

  public static DataRepositoryFactory create(AppModule module,
      a<ApiService> remoteSourceProvider, a<TokenHolder> localStorageProvider,
      a<AdvertIdHolder> databaseProvider) {
    return new DataRepositoryFactory(module, remoteSourceProvider, localStorageProvider, databaseProvider);
  }

  /**
   * Passes the three dependencies straight to the module's provideUserRepository, in the same
   * order they arrive.
   */
  public static MerchantRepository provideRepository(AppModule instance, ApiService remoteSource,
      TokenHolder localStorage, AdvertIdHolder database) {
    MerchantRepository repository = instance.provideUserRepository(remoteSource, localStorage, database);
    d_2.c(repository, "Cannot return null from a non-@Nullable @Provides method");
    return repository;
  }

  @Override
  public MerchantRepository get() {
    // All three dependencies are fetched on every get(): remote source, then token holder, then
    // advert id holder. In AppComponentImpl, the remote source sits on the client that carries the
    // authenticator.
    return provideRepository(module, remoteSourceProvider.get(), localStorageProvider.get(), databaseProvider.get());
  }
}
