package com.sytania.merchant.provider;

import com.sytania.merchant.data.TokenHolder;

import f.a.b;
import f.a.d_2;

import i.a.a;

public final class SessionClientFactory implements b<j.u> {
  private final AppModule module;

  private final a<TokenHolder> dataStoreProvider;

  public SessionClientFactory(AppModule module, a<TokenHolder> dataStoreProvider) {
    this.module = module;
    this.dataStoreProvider = dataStoreProvider;
  }

  public static SessionClientFactory create(AppModule module,
      a<TokenHolder> dataStoreProvider) {
    return new SessionClientFactory(module, dataStoreProvider);
  }

  public static j.u provideSessionClient(AppModule instance,
      TokenHolder dataStore) {
    // Returns the module's auth token interceptor built on the given token holder. In
    // AppComponentImpl, only CachedOkHttpFactory receives it.
    j.u interceptor = instance.provideAuthTokenInterceptor(dataStore);
    d_2.c(interceptor, "Cannot return null from a non-@Nullable @Provides method");
    return interceptor;
  }

  @Override
  public j.u get() {
    return provideSessionClient(module, dataStoreProvider.get());
  }
}
