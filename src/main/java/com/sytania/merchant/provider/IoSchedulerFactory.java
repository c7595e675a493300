package com.sytania.merchant.provider;

import f.a.b;
import f.a.d_2;

public final class IoSchedulerFactory implements b<h.a.k_2> {
  private final AppModule module;

  public IoSchedulerFactory(AppModule module) {
    this.module = module;
  }

  public static IoSchedulerFactory create(AppModule module) {
    return new IoSchedulerFactory(module);
  }

  /**
   * Takes no dependencies; each call asks the module again.
   */
  public static h.a.k_2 provideIoScheduler(AppModule instance) {
    h.a.k_2 scheduler = instance.provideMainThreadScheduler();
    d_2.c(scheduler, "Cannot return null from a non-@Nullable @Provides method");
    return scheduler;
  }

  @Override
  public h.a.k_2 get() {
    return provideIoScheduler(module);
  }
}
