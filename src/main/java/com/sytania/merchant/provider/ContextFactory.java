package com.sytania.merchant.provider;

import android.content.Context;

import f.a.b;
import f.a.d_2;

public final class ContextFactory implements b<Context> {
  private final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  public static ContextFactory create(AppModule module) {
    return new ContextFactory(module);
  }

  /**
   * Supplies the Context given to the token holder, advert id holder, error handler, notification
   * handler and media player factories.
   */
  public static Context provideContext(AppModule instance) {
    Context context = instance.provideAppContext();
    d_2.c(context, "Cannot return null from a non-@Nullable @Provides method");
    return context;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }
}
