/*
 * Supplies the authenticated OkHttpClient. Each get() reads its four providers and hands the
 * values to AppModule.provideHttpClientWithAuth. That method stacks the app token, auth token and
 * logging interceptors and attaches the authenticator, which refreshes tokens after a 401. The
 * factory caches nothing, so each get() yields a newly built client.
 */
package com.sytania.merchant.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class AuthOkHttpFactory implements Factory<OkHttpClient> {
  private final AppModule module;

  private final Provider<Interceptor> appTokenInterceptorProvider;

  /**
   * Both interceptor providers have the type Provider<Interceptor>. Only the field name and the
   * argument position tell the app token one from the auth token one.
   */
  private final Provider<Interceptor> authTokenInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  /**
   * The authenticator this yields locks on the TokenHolder while refreshing, so concurrent 401
   * handlers run their refreshes one after another.
   */
  private final Provider<Authenticator> authenticatorProvider;

  public AuthOkHttpFactory(
      AppModule module,
      Provider<Interceptor> appTokenInterceptorProvider,
      Provider<Interceptor> authTokenInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<Authenticator> authenticatorProvider) {
    this.module = module;
    this.appTokenInterceptorProvider = appTokenInterceptorProvider;
    this.authTokenInterceptorProvider = authTokenInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.authenticatorProvider = authenticatorProvider;
  }

  public static AuthOkHttpFactory create(AppModule module, Provider<Interceptor> appTokenInterceptorProvider,
      Provider<Interceptor> authTokenInterceptorProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<Authenticator> authenticatorProvider) {
    return new AuthOkHttpFactory(module, appTokenInterceptorProvider, authTokenInterceptorProvider, loggingInterceptorProvider, authenticatorProvider);
  }

  /**
   * Argument order matters. Two Interceptor values are passed, the app token interceptor first and the
   * auth token interceptor second, and swapping them would still compile.
   */
  public static OkHttpClient provideAuthOkHttp(AppModule instance,
      Interceptor appTokenInterceptor, Interceptor authTokenInterceptor, HttpLoggingInterceptor loggingInterceptor, Authenticator authenticator) {
    // The module starts a new OkHttpClient.Builder on each call, so interceptors and the
    // authenticator added here are not shared with any other client it builds.
    OkHttpClient client = instance.provideHttpClientWithAuth(appTokenInterceptor, authTokenInterceptor, loggingInterceptor, authenticator);
    Preconditions.checkNotNull(client, "Cannot return null from a non-@Nullable @Provides method");
    return client;
  }

  @Override
  public OkHttpClient get() {
    // All four dependencies are fetched on every get(), in the same order as the module's
    // parameters.
    return provideAuthOkHttp(module, appTokenInterceptorProvider.get(), authTokenInterceptorProvider.get(), loggingInterceptorProvider.get(), authenticatorProvider.get());
  }
}
