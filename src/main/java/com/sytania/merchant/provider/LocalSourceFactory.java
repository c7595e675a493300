package com.sytania.merchant.provider;

import com.sytania.merchant.data.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Makes an ApiService through provideApiService. In AppComponentImpl it sits on the base Retrofit
 * and feeds only CacheFactory.
 */
public final class LocalSourceFactory implements Factory<ApiService> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  public LocalSourceFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static LocalSourceFactory create(AppModule module, Provider<Retrofit> retrofitProvider) {
    return new LocalSourceFactory(module, retrofitProvider);
  }

  public static ApiService provideLocalSource(AppModule instance, Retrofit retrofit) {
    ApiService service = instance.provideApiService(retrofit);
    Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }

  @Override
  public ApiService get() {
    return provideLocalSource(module, retrofitProvider.get());
  }
}
