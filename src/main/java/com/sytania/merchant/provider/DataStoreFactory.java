package com.sytania.merchant.provider;

import android.content.Context;

import com.sytania.merchant.data.TokenHolder;

import f.a.b;
import f.a.d_2;

import i.a.a;

/**
 * In AppComponentImpl, this TokenHolder is shared by the session interceptor, the authenticator
 * and the repository.
 */
public final class DataStoreFactory implements b<TokenHolder> {
  private final AppModule module;

  private final a<Context> contextProvider;

  public DataStoreFactory(AppModule module, a<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static DataStoreFactory create(AppModule module, a<Context> contextProvider) {
    return new DataStoreFactory(module, contextProvider);
  }

  public static TokenHolder provideDataStore(AppModule instance, Context context) {
    TokenHolder holder = instance.provideTokenHolder(context);
    d_2.c(holder, "Cannot return null from a non-@Nullable @Provides method");
    return holder;
  }

  @Override
  public TokenHolder get() {
    // The context is read from its provider on each get, then handed to the module's
    // provideTokenHolder.
    return provideDataStore(module, contextProvider.get());
  }
}
