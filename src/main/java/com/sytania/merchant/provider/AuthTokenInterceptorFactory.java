/*
 * A Dagger Factory for the interceptor that adds X-Auth-Token. On each get() it pulls the
 * TokenHolder from its provider and passes it to AppModule.provideAuthTokenInterceptor.
 */
package com.sytania.merchant.provider;

import com.sytania.merchant.data.TokenHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import okhttp3.Interceptor;

public final class AuthTokenInterceptorFactory implements Factory<Interceptor> {
  private final AppModule module;

  /**
   * The interceptor reads the holder's token on every request, not when it is built. Tokens the
   * authenticator saves later therefore reach later requests without a new interceptor.
   */
  private final Provider<TokenHolder> tokenHolderProvider;

  public AuthTokenInterceptorFactory(AppModule module, Provider<TokenHolder> tokenHolderProvider) {
    this.module = module;
    this.tokenHolderProvider = tokenHolderProvider;
  }

  public static AuthTokenInterceptorFactory create(AppModule module,
      Provider<TokenHolder> tokenHolderProvider) {
    return new AuthTokenInterceptorFactory(module, tokenHolderProvider);
  }

  public static Interceptor provideAuthTokenInterceptor(AppModule instance,
      TokenHolder tokenHolder) {
    // Returns the module's auth token interceptor built on the given token holder. In
    // AppComponentImpl, only AuthOkHttpFactory receives it.
    Interceptor interceptor = instance.provideAuthTokenInterceptor(tokenHolder);
    Preconditions.checkNotNull(interceptor, "Cannot return null from a non-@Nullable @Provides method");
    return interceptor;
  }

  @Override
  public Interceptor get() {
    return provideAuthTokenInterceptor(module, tokenHolderProvider.get());
  }
}
