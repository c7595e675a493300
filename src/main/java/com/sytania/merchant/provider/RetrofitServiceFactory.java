package com.sytania.merchant.provider;

import f.a.b;
import f.a.d_2;

import i.a.a;

/**
 * In AppComponentImpl, this builds the Retrofit on the base client from BaseOkHttpFactory. That
 * Retrofit feeds LocalSourceFactory and, through it, the authenticator.
 */
public final class RetrofitServiceFactory implements b<retrofit2.r> {
  private final AppModule module;

  private final a<j.x> okHttpProvider;

  private final a<retrofit2.adapter.rxjava2.g_2> rxAdapterProvider;

  private final a<retrofit2.w.a.a> converterFactoryProvider;

  public RetrofitServiceFactory(AppModule module, a<j.x> okHttpProvider,
      a<retrofit2.adapter.rxjava2.g_2> rxAdapterProvider, a<retrofit2.w.a.a> converterFactoryProvider) {
    this.module = module;
    this.okHttpProvider = okHttpProvider;
    this.rxAdapterProvider = rxAdapterProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  public static RetrofitServiceFactory create(AppModule module, a<j.x> okHttpProvider,
      a<retrofit2.adapter.rxjava2.g_2> rxAdapterProvider, a<retrofit2.w.a.a> converterFactoryProvider) {
    return new RetrofitServiceFactory(module, okHttpProvider, rxAdapterProvider, converterFactoryProvider);
  }

  public static retrofit2.r provideRetrofitService(AppModule instance, j.x okHttpClient,
      retrofit2.adapter.rxjava2.g_2 rxAdapter, retrofit2.w.a.a converterFactory) {
    retrofit2.r retrofit = instance.provideRetrofitFromClient(okHttpClient, rxAdapter, converterFactory);
    d_2.c(retrofit, "Cannot return null from a non-@Nullable @Provides method");
    return retrofit;
  }

  @Override
  public retrofit2.r get() {
    // The client, adapter and converter are fetched on every get(); the adapter and converter
    // providers are shared with RetrofitFactory.
    return provideRetrofitService(module, okHttpProvider.get(), rxAdapterProvider.get(), converterFactoryProvider.get());
  }
}
