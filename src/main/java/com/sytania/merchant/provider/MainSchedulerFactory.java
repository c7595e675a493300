package com.sytania.merchant.provider;

import f.a.b;
import f.a.d_2;

public final class MainSchedulerFactory implements b<h.a.k_2> {
  private final AppModule module;

  public MainSchedulerFactory(AppModule module) {
    this.module = module;
  }

  public static MainSchedulerFactory create(AppModule module) {
    return new MainSchedulerFactory(module);
  }

  /**
   * Returns the module's provideComputationScheduler result. AppComponentImpl exposes it through
   * getComputationScheduler.
   */
  public static h.a.k_2 provideMainScheduler(AppModule instance) {
    h.a.k_2 scheduler = instance.provideComputationScheduler();
    d_2.c(scheduler, "Cannot return null from a non-@Nullable @Provides method");
    return scheduler;
  }

  @Override
  public h.a.k_2 get() {
    return provideMainScheduler(module);
  }
}
