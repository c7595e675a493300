package com.sytania.merchant.provider;

import com.sytania.merchant.data.ApiService;

import f.a.b;
import f.a.d_2;

import i.a.a;

/**
 * In AppComponentImpl, this supplies the ApiService that the repository uses. It is made by
 * provideSytaniaApi from the Retrofit on the authenticated client.
 */
public final class RemoteSourceFactory implements b<ApiService> {
  private final AppModule module;

  private final a<retrofit2.r> retrofitProvider;

  public RemoteSourceFactory(AppModule module, a<retrofit2.r> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static RemoteSourceFactory create(AppModule module, a<retrofit2.r> retrofitProvider) {
    return new RemoteSourceFactory(module, retrofitProvider);
  }

  public static ApiService provideRemoteSource(AppModule instance, retrofit2.r retrofit) {
    ApiService service = instance.provideSytaniaApi(retrofit);
    d_2.c(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }

  @Override
  public ApiService get() {
    return provideRemoteSource(module, retrofitProvider.get());
  }
}
