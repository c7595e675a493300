package com.sytania.merchant.provider;

import android.content.Context;

import com.sytania.merchant.data.AdvertIdHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseFactory implements Factory<AdvertIdHolder> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public DatabaseFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static DatabaseFactory create(AppModule module, Provider<Context> contextProvider) {
    return new DatabaseFactory(module, contextProvider);
  }

  /**
   * Builds the AdvertIdHolder from the given context. The module method runs again on each
   * invocation.
   */
  public static AdvertIdHolder provideDatabase(AppModule instance, Context context) {
    AdvertIdHolder holder = instance.provideAdvertIdHolder(context);
    Preconditions.checkNotNull(holder, "Cannot return null from a non-@Nullable @Provides method");
    return holder;
  }

  @Override
  public AdvertIdHolder get() {
    // The context is fetched from its provider on every get().
    return provideDatabase(module, contextProvider.get());
  }
}
