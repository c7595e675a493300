package com.sytania.merchant.provider;

import f.a.b;
import f.a.d_2;

import i.a.a;

/**
 * In AppComponentImpl, this builds the Retrofit on the client with both interceptors and the
 * authenticator. That Retrofit feeds RemoteSourceFactory and, through it, the repository.
 */
public final class RetrofitFactory implements b<retrofit2.r> {
  private final AppModule module;

  private final a<j.x> httpClientProvider;

  private final a<retrofit2.adapter.rxjava2.g_2> rxAdapterProvider;

  private final a<retrofit2.w.a.a> converterFactoryProvider;

  public RetrofitFactory(
      AppModule module,
      a<j.x> httpClientProvider,
      a<retrofit2.adapter.rxjava2.g_2> rxAdapterProvider,
      a<retrofit2.w.a.a> converterFactoryProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.rxAdapterProvider = rxAdapterProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  public static RetrofitFactory create(AppModule module, a<j.x> httpClientProvider,
      a<retrofit2.adapter.rxjava2.g_2> rxAdapterProvider, a<retrofit2.w.a.a> converterFactoryProvider) {
    return new RetrofitFactory(module, httpClientProvider, rxAdapterProvider, converterFactoryProvider);
  }

  public static retrofit2.r provideRetrofit(AppModule instance, j.x httpClient,
      retrofit2.adapter.rxjava2.g_2 rxAdapter, retrofit2.w.a.a converterFactory) {
    retrofit2.r retrofit = instance.provideRetrofit(httpClient, rxAdapter, converterFactory);
    d_2.c(retrofit, "Cannot return null from a non-@Nullable @Provides method");
    return retrofit;
  }

  @Override
  public retrofit2.r get() {
    // The client, adapter and converter are read on every get() and passed to the module in that
    // order.
    return provideRetrofit(module, httpClientProvider.get(), rxAdapterProvider.get(), converterFactoryProvider.get());
  }
}
