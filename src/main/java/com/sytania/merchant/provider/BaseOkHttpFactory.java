package com.sytania.merchant.provider;

import f.a.b;
import f.a.d_2;

import i.a.a;

/**
 * Builds a client from the app token interceptor and the j.h0.a value only. Because no
 * authenticator is involved, the authenticator's own ApiService can be built on this client.
 */
public final class BaseOkHttpFactory implements b<j.x> {
  private final AppModule module;

  private final a<j.u> httpClientProvider;

  private final a<j.h0.a> interceptorProvider;

  public BaseOkHttpFactory(
      AppModule module,
      a<j.u> httpClientProvider,
      a<j.h0.a> interceptorProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.interceptorProvider = interceptorProvider;
  }

  public static BaseOkHttpFactory create(AppModule module, a<j.u> httpClientProvider,
      a<j.h0.a> interceptorProvider) {
    return new BaseOkHttpFactory(module, httpClientProvider, interceptorProvider);
  }

  public static j.x provideBaseOkHttp(AppModule instance,
      j.u httpClient, j.h0.a interceptor) {
    j.x client = instance.provideOkHttpClient(httpClient, interceptor);
    d_2.c(client, "Cannot return null from a non-@Nullable @Provides method");
    return client;
  }

  @Override
  public j.x get() {
    // Both dependencies are read on every get() and passed in declaration order.
    return provideBaseOkHttp(module, httpClientProvider.get(), interceptorProvider.get());
  }
}
