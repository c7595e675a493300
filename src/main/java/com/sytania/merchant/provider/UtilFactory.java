package com.sytania.merchant.provider;

import com.sytania.merchant.util.permission.PermissionHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilFactory implements Factory<PermissionHandler> {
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
    Preconditions.checkNotNull(handler, "Cannot return null from a non-@Nullable @Provides method");
    return handler;
  }

  @Override
  public PermissionHandler get() {
    // No dependencies are fetched; this only delegates to the module.
    return provideUtil(module);
  }
}
