/*
 * Supplies an ErrorHandler that the module builds from the Context contextProvider yields at each
 * get() call. The static provideErrorHandler makes the module call and the null check, so get()
 * only gathers the argument.
 */
package com.sytania.merchant.provider;

import android.content.Context;

import com.sytania.merchant.data.ErrorHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ErrorHandlerFactory implements Factory<ErrorHandler> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ErrorHandlerFactory(
      AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ErrorHandlerFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new ErrorHandlerFactory(module, contextProvider);
  }

  public static ErrorHandler provideErrorHandler(AppModule instance,
      Context context) {
    ErrorHandler handler = instance.provideErrorHandler(context);
    // A null handler fails here with the message, before any caller of getErrorHandler can receive
    // it.
    Preconditions.checkNotNull(handler, "Cannot return null from a non-@Nullable @Provides method");
    return handler;
  }

  @Override
  public ErrorHandler get() {
    return provideErrorHandler(module, contextProvider.get());
  }
}
