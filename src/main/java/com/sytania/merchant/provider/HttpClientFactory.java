package com.sytania.merchant.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Interceptor;

public final class HttpClientFactory implements Factory<Interceptor> {
  private final AppModule module;

  public HttpClientFactory(AppModule module) {
    this.module = module;
  }

  public static HttpClientFactory create(AppModule module) {
    return new HttpClientFactory(module);
  }

  /**
   * Returns the module's app token interceptor. In AppComponentImpl, both OkHttp client factories
   * receive it.
   */
  public static Interceptor provideHttpClient(AppModule instance) {
    Interceptor interceptor = instance.provideAppTokenInterceptor();
    Preconditions.checkNotNull(interceptor, "Cannot return null from a non-@Nullable @Provides method");
    return interceptor;
  }

  @Override
  public Interceptor get() {
    return provideHttpClient(module);
  }
}
