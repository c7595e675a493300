/*
 * Supplies a TokenHolder that the module makes from the Context contextProvider gives at each
 * get() call. The work goes through the static provideTokenHolder, which rejects null.
 */
package com.sytania.merchant.provider;

import android.content.Context;

import com.sytania.merchant.data.TokenHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * In AppComponentImpl, this TokenHolder is shared by the auth token interceptor, the authenticator
 * and the repository.
 */
public final class TokenHolderFactory implements Factory<TokenHolder> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public TokenHolderFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static TokenHolderFactory create(AppModule module, Provider<Context> contextProvider) {
    return new TokenHolderFactory(module, contextProvider);
  }

  public static TokenHolder provideTokenHolder(AppModule instance, Context context) {
    TokenHolder holder = instance.provideTokenHolder(context);
    Preconditions.checkNotNull(holder, "Cannot return null from a non-@Nullable @Provides method");
    return holder;
  }

  @Override
  public TokenHolder get() {
    // Each call invokes the module again; only a caching wrapper such as DoubleCheck makes the
    // holder a single shared instance.
    return provideTokenHolder(module, contextProvider.get());
  }
}
