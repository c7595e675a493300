/*
 * Supplies the MerchantRepository by calling the module's provideUserRepository with an
 * ApiService, a TokenHolder and an AdvertIdHolder. get() takes one value from each of its three
 * providers and passes them in that order to the static provideRepository, which rejects a null
 * result. In AppComponentImpl the ApiService comes from the Retrofit on the authenticated client.
 */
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

  /**
   * The type alone does not tell the authenticated ApiService from the base one, so the wiring
   * that calls create decides which one arrives.
   */
  private final Provider<ApiService> remoteSourceProvider;

  private final Provider<TokenHolder> tokenHolderProvider;

  private final Provider<AdvertIdHolder> advertIdHolderProvider;

  public DataRepositoryFactory(
      AppModule module,
      Provider<ApiService> remoteSourceProvider,
      Provider<TokenHolder> tokenHolderProvider,
      Provider<AdvertIdHolder> advertIdHolderProvider) {
    this.module = module;
    this.remoteSourceProvider = remoteSourceProvider;
    this.tokenHolderProvider = tokenHolderProvider;
    this.advertIdHolderProvider = advertIdHolderProvider;
  }

  public static DataRepositoryFactory create(AppModule module,
      Provider<ApiService> remoteSourceProvider, Provider<TokenHolder> tokenHolderProvider,
      Provider<AdvertIdHolder> advertIdHolderProvider) {
    return new DataRepositoryFactory(module, remoteSourceProvider, tokenHolderProvider, advertIdHolderProvider);
  }

  public static MerchantRepository provideRepository(AppModule instance, ApiService remoteSource,
      TokenHolder tokenHolder, AdvertIdHolder advertIdHolder) {
    MerchantRepository repository = instance.provideUserRepository(remoteSource, tokenHolder, advertIdHolder);
    Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
    return repository;
  }

  @Override
  public MerchantRepository get() {
    // Each call invokes the module again; any caching comes from a wrapper such as DoubleCheck
    // around this factory.
    return provideRepository(module, remoteSourceProvider.get(), tokenHolderProvider.get(), advertIdHolderProvider.get());
  }
}
