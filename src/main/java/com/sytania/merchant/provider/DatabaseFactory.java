package com.sytania.merchant.provider;

import android.content.Context;

import com.sytania.merchant.data.AdvertIdHolder;

import f.a.b;
import f.a.d_2;

import i.a.a;

public final class DatabaseFactory implements b<AdvertIdHolder> {
  private final AppModule module;

  private final a<Context> contextProvider;

  public DatabaseFactory(AppModule module, a<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static DatabaseFactory create(AppModule module, a<Context> contextProvider) {
    return new DatabaseFactory(module, contextProvider);
  }

  /**
   * Builds the AdvertIdHolder from the given context. The module method runs again on each
   * invocation.
   */
  public static AdvertIdHolder provideDatabase(AppModule instance, Context context) {
    AdvertIdHolder holder = instance.provideAdvertIdHolder(context);
    d_2.c(holder, "Cannot return null from a non-@Nullable @Provides method");
    return holder;
  }

  @Override
  public AdvertIdHolder get() {
    // The context is fetched from its provider on every get().
    return provideDatabase(module, contextProvider.get());
  }
}
