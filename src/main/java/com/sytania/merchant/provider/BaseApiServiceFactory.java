/*
 * Turns a Retrofit into an ApiService through AppModule.provideApiService, which calls
 * retrofit.create. The factory stores only the module and the Retrofit provider, so each get()
 * creates the service anew.
 */
package com.sytania.merchant.provider;

import com.sytania.merchant.data.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Makes an ApiService through provideApiService. In AppComponentImpl it sits on the base Retrofit
 * and feeds only AuthenticatorFactory.
 */
public final class BaseApiServiceFactory implements Factory<ApiService> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  public BaseApiServiceFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static BaseApiServiceFactory create(AppModule module, Provider<Retrofit> retrofitProvider) {
    return new BaseApiServiceFactory(module, retrofitProvider);
  }

  public static ApiService provideBaseApiService(AppModule instance, Retrofit retrofit) {
    ApiService service = instance.provideApiService(retrofit);
    Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }

  @Override
  public ApiService get() {
    // The Retrofit is fetched on every get(), so the service uses whichever client that Retrofit
    // was built with.
    return provideBaseApiService(module, retrofitProvider.get());
  }
}
