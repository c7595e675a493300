/*
 * A Dagger Factory for the OkHttp Authenticator. Each get() fetches an ApiService and a
 * TokenHolder and hands them to AppModule.provideAuthenticator. On a 401, the resulting
 * authenticator refreshes tokens through that service and retries with the new token.
 */
package com.sytania.merchant.provider;

import com.sytania.merchant.data.ApiService;
import com.sytania.merchant.data.TokenHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import okhttp3.Authenticator;

public final class AuthenticatorFactory implements Factory<Authenticator> {
  private final AppModule module;

  private final Provider<ApiService> apiServiceProvider;

  /**
   * The authenticator synchronizes on this holder object, so refreshes are serialized only among
   * authenticators given the same TokenHolder instance.
   */
  private final Provider<TokenHolder> tokenHolderProvider;

  public AuthenticatorFactory(
      AppModule module,
      Provider<ApiService> apiServiceProvider,
      Provider<TokenHolder> tokenHolderProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
    this.tokenHolderProvider = tokenHolderProvider;
  }

  public static AuthenticatorFactory create(AppModule module, Provider<ApiService> apiServiceProvider,
      Provider<TokenHolder> tokenHolderProvider) {
    return new AuthenticatorFactory(module, apiServiceProvider, tokenHolderProvider);
  }

  /**
   * Returns the module's authenticator, built from an ApiService and the token holder. In
   * AppComponentImpl, that ApiService comes from BaseApiServiceFactory, which keeps the wiring
   * acyclic.
   */
  public static Authenticator provideAuthenticator(AppModule instance,
      ApiService apiService, TokenHolder tokenHolder) {
    Authenticator authenticator = instance.provideAuthenticator(apiService, tokenHolder);
    Preconditions.checkNotNull(authenticator, "Cannot return null from a non-@Nullable @Provides method");
    return authenticator;
  }

  @Override
  public Authenticator get() {
    // Nothing is cached: each get() returns a new authenticator built on whatever the two
    // providers return at that moment.
    return provideAuthenticator(module, apiServiceProvider.get(), tokenHolderProvider.get());
  }
}
