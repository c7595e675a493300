/*
 * Supplies the RxJava2CallAdapterFactory from the module's provideRxJava2CallAdapterFactory; get()
 * forwards to the static method each time without caching.
 */
package com.sytania.merchant.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class RxCallAdapterFactory implements Factory<RxJava2CallAdapterFactory> {
  private final AppModule module;

  public RxCallAdapterFactory(AppModule module) {
    this.module = module;
  }

  public static RxCallAdapterFactory create(AppModule module) {
    return new RxCallAdapterFactory(module);
  }

  public static RxJava2CallAdapterFactory provideRxCallAdapter(AppModule instance) {
    RxJava2CallAdapterFactory adapter = instance.provideRxJava2CallAdapterFactory();
    // A null adapter fails here with the message, so neither Retrofit built in AppComponentImpl
    // receives null.
    Preconditions.checkNotNull(adapter, "Cannot return null from a non-@Nullable @Provides method");
    return adapter;
  }

  @Override
  public RxJava2CallAdapterFactory get() {
    return provideRxCallAdapter(module);
  }
}
