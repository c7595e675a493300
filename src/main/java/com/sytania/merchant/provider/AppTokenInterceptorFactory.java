/*
 * Wraps AppModule.provideAppTokenInterceptor in a Dagger Factory. It holds only the module, so
 * every get() asks the module again and nothing is cached.
 */
package com.sytania.merchant.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Interceptor;

public final class AppTokenInterceptorFactory implements Factory<Interceptor> {
  private final AppModule module;

  public AppTokenInterceptorFactory(AppModule module) {
    this.module = module;
  }

  public static AppTokenInterceptorFactory create(AppModule module) {
    return new AppTokenInterceptorFactory(module);
  }

  /**
   * Returns the module's app token interceptor. In AppComponentImpl, both OkHttp client factories
   * receive it.
   */
  public static Interceptor provideAppTokenInterceptor(AppModule instance) {
    Interceptor interceptor = instance.provideAppTokenInterceptor();
    // If the module returns null, this throws a NullPointerException carrying this message instead
    // of returning null.
    Preconditions.checkNotNull(interceptor, "Cannot return null from a non-@Nullable @Provides method");
    return interceptor;
  }

  @Override
  public Interceptor get() {
    return provideAppTokenInterceptor(module);
  }
}
