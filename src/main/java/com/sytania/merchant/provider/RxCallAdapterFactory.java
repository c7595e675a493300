package com.sytania.merchant.provider;

import f.a.b;
import f.a.d_2;

public final class RxCallAdapterFactory implements b<retrofit2.adapter.rxjava2.g_2> {
  private final AppModule module;

  public RxCallAdapterFactory(AppModule module) {
    this.module = module;
  }

  public static RxCallAdapterFactory create(AppModule module) {
    return new RxCallAdapterFactory(module);
  }

  /**
   * One module call per invocation. In AppComponentImpl, the same adapter provider feeds both
   * Retrofit factories.
   */
  public static retrofit2.adapter.rxjava2.g_2 provideRxCallAdapter(AppModule instance) {
    retrofit2.adapter.rxjava2.g_2 adapter = instance.provideRxJava2CallAdapterFactory();
    d_2.c(adapter, "Cannot return null from a non-@Nullable @Provides method");
    return adapter;
  }

  @Override
  public retrofit2.adapter.rxjava2.g_2 get() {
    return provideRxCallAdapter(module);
  }
}
