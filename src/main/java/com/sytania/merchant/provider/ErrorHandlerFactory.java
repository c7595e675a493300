package com.sytania.merchant.provider;

import android.content.Context;

import com.sytania.merchant.data.ErrorHandler;

import f.a.b;
import f.a.d_2;

import i.a.a;

public final class ErrorHandlerFactory implements b<ErrorHandler> {
  private final AppModule module;

  private final a<Context> contextProvider;

  public ErrorHandlerFactory(
      AppModule module,
      a<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ErrorHandlerFactory create(AppModule module,
      a<Context> contextProvider) {
    return new ErrorHandlerFactory(module, contextProvider);
  }

  /**
   * Builds the handler from the context it is given. The module method runs again on each
   * invocation.
   */
  public static ErrorHandler provideErrorHandler(AppModule instance,
      Context context) {
    ErrorHandler handler = instance.provideErrorHandler(context);
    d_2.c(handler, "Cannot return null from a non-@Nullable @Provides method");
    return handler;
  }

  @Override
  public ErrorHandler get() {
    // The context is fetched from its provider on every get().
    return provideErrorHandler(module, contextProvider.get());
  }
}
