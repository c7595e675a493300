/*
 * Supplies the Context from the module's provideAppContext and rejects null; get() asks the module
 * again on every call.
 */
package com.sytania.merchant.provider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  public static ContextFactory create(AppModule module) {
    return new ContextFactory(module);
  }

  /**
   * Static so it can be used with a module directly, without a factory instance.
   */
  public static Context provideContext(AppModule instance) {
    Context context = instance.provideAppContext();
    Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
    return context;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }
}
