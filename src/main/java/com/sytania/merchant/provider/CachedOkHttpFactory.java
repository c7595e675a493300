package com.sytania.merchant.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class CachedOkHttpFactory implements Factory<OkHttpClient> {
  private final AppModule module;

  private final Provider<Interceptor> httpClientProvider;

  private final Provider<Interceptor> sessionClientProvider;

  private final Provider<HttpLoggingInterceptor> interceptorProvider;

  private final Provider<Authenticator> cacheProvider;

  public CachedOkHttpFactory(
      AppModule module,
      Provider<Interceptor> httpClientProvider,
      Provider<Interceptor> sessionClientProvider,
      Provider<HttpLoggingInterceptor> interceptorProvider,
      Provider<Authenticator> cacheProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.sessionClientProvider = sessionClientProvider;
    this.interceptorProvider = interceptorProvider;
    this.cacheProvider = cacheProvider;
  }

  public static CachedOkHttpFactory create(AppModule module, Provider<Interceptor> httpClientProvider,
      Provider<Interceptor> sessionClientProvider, Provider<HttpLoggingInterceptor> interceptorProvider,
      Provider<Authenticator> cacheProvider) {
    return new CachedOkHttpFactory(module, httpClientProvider, sessionClientProvider, interceptorProvider, cacheProvider);
  }

  /**
   * Argument order matters. Two Interceptor values are passed, the app token interceptor first and the
   * session interceptor second, and swapping them would still compile.
   */
  public static OkHttpClient provideCachedOkHttp(AppModule instance,
      Interceptor httpClient, Interceptor sessionClient, HttpLoggingInterceptor interceptor, Authenticator cache) {
    OkHttpClient client = instance.provideHttpClientWithAuth(httpClient, sessionClient, interceptor, cache);
    Preconditions.checkNotNull(client, "Cannot return null from a non-@Nullable @Provides method");
    return client;
  }

  @Override
  public OkHttpClient get() {
    // All four dependencies are fetched on every get(), in the same order as the module's
    // parameters.
    return provideCachedOkHttp(module, httpClientProvider.get(), sessionClientProvider.get(), interceptorProvider.get(), cacheProvider.get());
  }
}
