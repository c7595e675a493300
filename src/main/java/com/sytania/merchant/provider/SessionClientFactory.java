package com.sytania.merchant.provider;

import com.sytania.merchant.data.TokenHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import okhttp3.Interceptor;

public final class SessionClientFactory implements Factory<Interceptor> {
  private final AppModule module;

  private final Provider<TokenHolder> dataStoreProvider;

  public SessionClientFactory(AppModule module, Provider<TokenHolder> dataStoreProvider) {
    this.module = module;
    this.dataStoreProvider = dataStoreProvider;
  }

  public static SessionClientFactory create(AppModule module,
      Provider<TokenHolder> dataStoreProvider) {
    return new SessionClientFactory(module, dataStoreProvider);
  }

  public static Interceptor provideSessionClient(AppModule instance,
      TokenHolder dataStore) {
    // Returns the module's auth token interceptor built on the given token holder. In
    // AppComponentImpl, only CachedOkHttpFactory receives it.
    Interceptor interceptor = instance.provideAuthTokenInterceptor(dataStore);
    Preconditions.checkNotNull(interceptor, "Cannot return null from a non-@Nullable @Provides method");
    return interceptor;
  }

  @Override
  public Interceptor get() {
    return provideSessionClient(module, dataStoreProvider.get());
  }
}
