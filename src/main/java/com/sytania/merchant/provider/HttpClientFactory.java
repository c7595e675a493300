package com.sytania.merchant.provider;

import f.a.b;
import f.a.d_2;

public final class HttpClientFactory implements b<j.u> {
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
  public static j.u provideHttpClient(AppModule instance) {
    j.u interceptor = instance.provideAppTokenInterceptor();
    d_2.c(interceptor, "Cannot return null from a non-@Nullable @Provides method");
    return interceptor;
  }

  @Override
  public j.u get() {
    return provideHttpClient(module);
  }
}
