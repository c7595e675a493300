package com.sytania.merchant.provider;

import f.a.b;
import f.a.d_2;

public final class ComputationSchedulerFactory implements b<h.a.k_2> {
  private final AppModule module;

  public ComputationSchedulerFactory(AppModule module) {
    this.module = module;
  }

  public static ComputationSchedulerFactory create(AppModule module) {
    return new ComputationSchedulerFactory(module);
  }

  /**
   * Takes no dependencies; each call asks the module again for a scheduler.
   */
  public static h.a.k_2 provideComputationScheduler(AppModule instance) {
    h.a.k_2 scheduler = instance.provideIoScheduler();
    d_2.c(scheduler, "Cannot return null from a non-@Nullable @Provides method");
    return scheduler;
  }

  @Override
  public h.a.k_2 get() {
    return provideComputationScheduler(module);
  }
}
