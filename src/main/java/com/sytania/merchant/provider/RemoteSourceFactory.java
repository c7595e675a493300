/*
 * Turns the Retrofit from retrofitProvider into an ApiService through the module's
 * provideSytaniaApi. get() fetches the Retrofit on each call and passes it to the static
 * provideRemoteSource, which can also be used directly with a ready Retrofit.
 */
package com.sytania.merchant.provider;

import com.sytania.merchant.data.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * In AppComponentImpl, this supplies the ApiService that the repository uses. It is made by
 * provideSytaniaApi from the Retrofit on the authenticated client.
 */
public final class RemoteSourceFactory implements Factory<ApiService> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RemoteSourceFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static RemoteSourceFactory create(AppModule module, Provider<Retrofit> retrofitProvider) {
    return new RemoteSourceFactory(module, retrofitProvider);
  }

  public static ApiService provideRemoteSource(AppModule instance, Retrofit retrofit) {
    ApiService service = instance.provideSytaniaApi(retrofit);
    // A null service fails here with the message, so the repository never receives a null
    // ApiService from this factory.
    Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }

  @Override
  public ApiService get() {
    return provideRemoteSource(module, retrofitProvider.get());
  }
}
