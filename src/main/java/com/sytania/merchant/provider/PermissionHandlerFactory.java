/*
 * Supplies the PermissionHandler that the module's providePermissionHandler returns. With no
 * dependencies, get() just calls the static method, which rejects null.
 */
package com.sytania.merchant.provider;

import com.sytania.merchant.util.permission.PermissionHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PermissionHandlerFactory implements Factory<PermissionHandler> {
  private final AppModule module;

  public PermissionHandlerFactory(AppModule module) {
    this.module = module;
  }

  public static PermissionHandlerFactory create(AppModule module) {
    return new PermissionHandlerFactory(module);
  }

  public static PermissionHandler providePermissionHandler(AppModule instance) {
    PermissionHandler handler = instance.providePermissionHandler();
    Preconditions.checkNotNull(handler, "Cannot return null from a non-@Nullable @Provides method");
    return handler;
  }

  @Override
  public PermissionHandler get() {
    // Every call reaches the module; in AppComponentImpl a DoubleCheck wrapper makes that happen
    // only once.
    return providePermissionHandler(module);
  }
}
