package com.sytania.merchant.provider;

import f.a.b;
import f.a.d_2;

import i.a.a;

public final class CachedOkHttpFactory implements b<j.x> {
  private final AppModule module;

  private final a<j.u> httpClientProvider;

  private final a<j.u> sessionClientProvider;

  private final a<j.h0.a> interceptorProvider;

  private final a<j.b> cacheProvider;

  public CachedOkHttpFactory(
      AppModule module,
      a<j.u> httpClientProvider,
      a<j.u> sessionClientProvider,
      a<j.h0.a> interceptorProvider,
      a<j.b> cacheProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.sessionClientProvider = sessionClientProvider;
    this.interceptorProvider = interceptorProvider;
    this.cacheProvider = cacheProvider;
  }

  public static CachedOkHttpFactory create(AppModule module, a<j.u> httpClientProvider,
      a<j.u> sessionClientProvider, a<j.h0.a> interceptorProvider,
      a<j.b> cacheProvider) {
    return new CachedOkHttpFactory(module, httpClientProvider, sessionClientProvider, interceptorProvider, cacheProvider);
  }

  /**
   * Argument order matters. Two j.u values are passed, the app token interceptor first and the
   * session interceptor second, and swapping them would still compile.
   */
  public static j.x provideCachedOkHttp(AppModule instance,
      j.u httpClient, j.u sessionClient, j.h0.a interceptor, j.b cache) {
    j.x client = instance.provideHttpClientWithAuth(httpClient, sessionClient, interceptor, cache);
    d_2.c(client, "Cannot return null from a non-@Nullable @Provides method");
    return client;
  }

  @Override
  public j.x get() {
    // All four dependencies are fetched on every get(), in the same order as the module's
    // parameters.
    return provideCachedOkHttp(module, httpClientProvider.get(), sessionClientProvider.get(), interceptorProvider.get(), cacheProvider.get());
  }
}
