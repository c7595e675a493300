package com.sytania.merchant.provider;

import android.content.Context;

import com.sytania.merchant.data.TokenHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * In AppComponentImpl, this TokenHolder is shared by the session interceptor, the authenticator
 * and the repository.
 */
public final class DataStoreFactory implements Factory<TokenHolder> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public DataStoreFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static DataStoreFactory create(AppModule module, Provider<Context> contextProvider) {
    return new DataStoreFactory(module, contextProvider);
  }

  public static TokenHolder provideDataStore(AppModule instance, Context context) {
    TokenHolder holder = instance.provideTokenHolder(context);
    Preconditions.checkNotNull(holder, "Cannot return null from a non-@Nullable @Provides method");
    return holder;
  }

  @Override
  public TokenHolder get() {
    // The context is read from its provider on each get, then handed to the module's
    // provideTokenHolder.
    return provideDataStore(module, contextProvider.get());
  }
}
