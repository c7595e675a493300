/*
 * Supplies an AdvertIdHolder by passing the module the Context that contextProvider yields at each
 * get() call. The static provideAdvertIdHolder makes the module call and checks the result. The
 * factory keeps nothing between calls, so any caching is left to the provider that wraps it.
 */
package com.sytania.merchant.provider;

import android.content.Context;

import com.sytania.merchant.data.AdvertIdHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdvertIdHolderFactory implements Factory<AdvertIdHolder> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AdvertIdHolderFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static AdvertIdHolderFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AdvertIdHolderFactory(module, contextProvider);
  }

  public static AdvertIdHolder provideAdvertIdHolder(AppModule instance, Context context) {
    AdvertIdHolder holder = instance.provideAdvertIdHolder(context);
    // A null result from the module fails here with the message, so it never reaches the
    // repository that takes this holder.
    Preconditions.checkNotNull(holder, "Cannot return null from a non-@Nullable @Provides method");
    return holder;
  }

  @Override
  public AdvertIdHolder get() {
    return provideAdvertIdHolder(module, contextProvider.get());
  }
}
