package com.sytania.merchant.provider;

import com.sytania.merchant.data.ApiService;

import f.a.b;
import f.a.d_2;

import i.a.a;

/**
 * Makes an ApiService through provideApiService. In AppComponentImpl it sits on the base Retrofit
 * and feeds only CacheFactory.
 */
public final class LocalSourceFactory implements b<ApiService> {
  private final AppModule module;

  private final a<retrofit2.r> retrofitProvider;

  public LocalSourceFactory(AppModule module, a<retrofit2.r> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static LocalSourceFactory create(AppModule module, a<retrofit2.r> retrofitProvider) {
    return new LocalSourceFactory(module, retrofitProvider);
  }

  public static ApiService provideLocalSource(AppModule instance, retrofit2.r retrofit) {
    ApiService service = instance.provideApiService(retrofit);
    d_2.c(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }

  @Override
  public ApiService get() {
    return provideLocalSource(module, retrofitProvider.get());
  }
}
