package com.sytania.merchant.provider;

import com.sytania.merchant.data.AdvertIdHolder;
import com.sytania.merchant.data.ApiService;
import com.sytania.merchant.data.MerchantRepository;
import com.sytania.merchant.data.TokenHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataRepositoryFactory implements Factory<MerchantRepository> {
  private final AppModule module;

  private final Provider<ApiService> remoteSourceProvider;

  private final Provider<TokenHolder> localStorageProvider;

  private final Provider<AdvertIdHolder> databaseProvider;

  public DataRepositoryFactory(
      AppModule module,
      Provider<ApiService> remoteSourceProvider,
      Provider<TokenHolder> localStorageProvider,
      Provider<AdvertIdHolder> databaseProvider) {
    this.module = module;
    this.remoteSourceProvider = remoteSourceProvider;
    this.localStorageProvider = localStorageProvider;
    this.databaseProvider = databaseProvider;
  }

  public static DataRepositoryFactory create(AppModule module,
      Provider<ApiService> remoteSourceProvider, Provider<TokenHolder> localStorageProvider,
      Provider<AdvertIdHolder> databaseProvider) {
    return new DataRepositoryFactory(module, remoteSourceProvider, localStorageProvider, databaseProvider);
  }

  /**
   * Passes the three dependencies straight to the module's provideUserRepository, in the same
   * order they arrive.
   */
  public static MerchantRepository provideRepository(AppModule instance, ApiService remoteSource,
      TokenHolder localStorage, AdvertIdHolder database) {
    MerchantRepository repository = instance.provideUserRepository(remoteSource, localStorage, database);
    Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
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
