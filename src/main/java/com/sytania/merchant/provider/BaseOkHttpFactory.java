/*
 * Supplies the base OkHttpClient by asking the module's provideOkHttpClient to combine the app
 * token interceptor with the HttpLoggingInterceptor. get() pulls both interceptors from their
 * providers on every call and passes them to the static provideBaseOkHttp, which can also be
 * called directly with ready values. The factory itself does not cache the client.
 */
package com.sytania.merchant.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Builds a client from the app token interceptor and the HttpLoggingInterceptor only. Because no
 * authenticator is involved, the authenticator's own ApiService can be built on this client.
 */
public final class BaseOkHttpFactory implements Factory<OkHttpClient> {
  private final AppModule module;

  private final Provider<Interceptor> appTokenInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public BaseOkHttpFactory(
      AppModule module,
      Provider<Interceptor> appTokenInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.module = module;
    this.appTokenInterceptorProvider = appTokenInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  public static BaseOkHttpFactory create(AppModule module, Provider<Interceptor> appTokenInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new BaseOkHttpFactory(module, appTokenInterceptorProvider, loggingInterceptorProvider);
  }

  public static OkHttpClient provideBaseOkHttp(AppModule instance,
      Interceptor appTokenInterceptor, HttpLoggingInterceptor loggingInterceptor) {
    OkHttpClient client = instance.provideOkHttpClient(appTokenInterceptor, loggingInterceptor);
    // A null client is rejected here with the message, so the Retrofit built on it never receives
    // null.
    Preconditions.checkNotNull(client, "Cannot return null from a non-@Nullable @Provides method");
    return client;
  }

  @Override
  public OkHttpClient get() {
    // The interceptors are fetched in parameter order, app token first. In AppComponentImpl both
    // providers are DoubleCheck-wrapped, so every call gets the same two instances.
    return provideBaseOkHttp(module, appTokenInterceptorProvider.get(), loggingInterceptorProvider.get());
  }
}
