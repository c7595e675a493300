/*
 * Assembles a Retrofit by passing an OkHttpClient, an RxJava2CallAdapterFactory and a
 * MoshiConverterFactory to the module's provideRetrofit. get() pulls each from its provider and
 * calls the static provideRetrofit, which rejects a null result. The client is whatever
 * httpClientProvider supplies; in AppComponentImpl that is the authenticated client, and the base
 * Retrofit comes from a separate factory.
 */
package com.sytania.merchant.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final AppModule module;

  /**
   * Decides which client, and so which interceptors and authenticator, every call made through the
   * resulting Retrofit passes through.
   */
  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<RxJava2CallAdapterFactory> rxAdapterProvider;

  private final Provider<MoshiConverterFactory> converterFactoryProvider;

  public RetrofitFactory(
      AppModule module,
      Provider<OkHttpClient> httpClientProvider,
      Provider<RxJava2CallAdapterFactory> rxAdapterProvider,
      Provider<MoshiConverterFactory> converterFactoryProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.rxAdapterProvider = rxAdapterProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  public static RetrofitFactory create(AppModule module, Provider<OkHttpClient> httpClientProvider,
      Provider<RxJava2CallAdapterFactory> rxAdapterProvider, Provider<MoshiConverterFactory> converterFactoryProvider) {
    return new RetrofitFactory(module, httpClientProvider, rxAdapterProvider, converterFactoryProvider);
  }

  public static Retrofit provideRetrofit(AppModule instance, OkHttpClient httpClient,
      RxJava2CallAdapterFactory rxAdapter, MoshiConverterFactory converterFactory) {
    Retrofit retrofit = instance.provideRetrofit(httpClient, rxAdapter, converterFactory);
    Preconditions.checkNotNull(retrofit, "Cannot return null from a non-@Nullable @Provides method");
    return retrofit;
  }

  @Override
  public Retrofit get() {
    // Arguments are fetched left to right, client first, so on first use the client's own chain is
    // built before the adapter and the converter.
    return provideRetrofit(module, httpClientProvider.get(), rxAdapterProvider.get(), converterFactoryProvider.get());
  }
}
