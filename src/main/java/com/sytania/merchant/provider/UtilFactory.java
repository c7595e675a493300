package com.sytania.merchant.provider;

import com.sytania.merchant.util.permission.PermissionHandler;

import f.a.b;
import f.a.d_2;

public final class UtilFactory implements b<PermissionHandler> {
  private final AppModule module;

  public UtilFactory(AppModule module) {
    this.module = module;
  }

  public static UtilFactory create(AppModule module) {
    return new UtilFactory(module);
  }

  /**
   * Static, so the handler can be built from a module without a factory instance. Each call asks
   * the module again.
   */
  public static PermissionHandler provideUtil(AppModule instance) {
    PermissionHandler handler = instance.providePermissionHandler();
    d_2.c(handler, "Cannot return null from a non-@Nullable @Provides method");
    return handler;
  }

  @Override
  public PermissionHandler get() {
    // No dependencies are fetched; this only delegates to the module.
    return provideUtil(module);
  }
}
