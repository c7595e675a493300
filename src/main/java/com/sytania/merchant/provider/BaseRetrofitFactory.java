/*
 * A Dagger Factory that builds a Retrofit from a client, an RxJava2 call adapter and a Moshi
 * converter. It does so by calling AppModule.provideRetrofitFromClient, which passes straight
 * through to provideRetrofit.
 */
package com.sytania.merchant.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * In AppComponentImpl, this builds the Retrofit on the base client from BaseOkHttpFactory. That
 * Retrofit feeds BaseApiServiceFactory and, through it, the authenticator.
 */
public final class BaseRetrofitFactory implements Factory<Retrofit> {
  private final AppModule module;

  private final Provider<OkHttpClient> okHttpProvider;

  private final Provider<RxJava2CallAdapterFactory> rxAdapterProvider;

  private final Provider<MoshiConverterFactory> converterFactoryProvider;

  public BaseRetrofitFactory(AppModule module, Provider<OkHttpClient> okHttpProvider,
      Provider<RxJava2CallAdapterFactory> rxAdapterProvider, Provider<MoshiConverterFactory> converterFactoryProvider) {
    this.module = module;
    this.okHttpProvider = okHttpProvider;
    this.rxAdapterProvider = rxAdapterProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  public static BaseRetrofitFactory create(AppModule module, Provider<OkHttpClient> okHttpProvider,
      Provider<RxJava2CallAdapterFactory> rxAdapterProvider, Provider<MoshiConverterFactory> converterFactoryProvider) {
    return new BaseRetrofitFactory(module, okHttpProvider, rxAdapterProvider, converterFactoryProvider);
  }

  public static Retrofit provideBaseRetrofit(AppModule instance, OkHttpClient okHttpClient,
      RxJava2CallAdapterFactory rxAdapter, MoshiConverterFactory converterFactory) {
    // provideRetrofit sets the base URL from the api_base_url string resource, along with the
    // given client, adapter and converter. Retrofit.Builder.baseUrl throws
    // IllegalArgumentException if that value is not a valid URL or its path does not end in a
    // slash, so a bad resource fails here on get().
    Retrofit retrofit = instance.provideRetrofitFromClient(okHttpClient, rxAdapter, converterFactory);
    Preconditions.checkNotNull(retrofit, "Cannot return null from a non-@Nullable @Provides method");
    return retrofit;
  }

  @Override
  public Retrofit get() {
    // The client, adapter and converter are fetched on every get(); the adapter and converter
    // providers are shared with RetrofitFactory.
    return provideBaseRetrofit(module, okHttpProvider.get(), rxAdapterProvider.get(), converterFactoryProvider.get());
  }
}
