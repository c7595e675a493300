/*
 * Supplies the Scheduler from the module's provideMainThreadScheduler through the static
 * provideMainScheduler, which get() calls on each request without caching.
 */
package com.sytania.merchant.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

public final class MainSchedulerFactory implements Factory<Scheduler> {
  private final AppModule module;

  public MainSchedulerFactory(AppModule module) {
    this.module = module;
  }

  public static MainSchedulerFactory create(AppModule module) {
    return new MainSchedulerFactory(module);
  }

  /**
   * Returns the module's provideMainThreadScheduler result. AppComponentImpl exposes it through
   * getMainThreadScheduler.
   */
  public static Scheduler provideMainScheduler(AppModule instance) {
    Scheduler scheduler = instance.provideMainThreadScheduler();
    // A null Scheduler fails here with the message, so getMainThreadScheduler never hands out
    // null.
    Preconditions.checkNotNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
    return scheduler;
  }

  @Override
  public Scheduler get() {
    return provideMainScheduler(module);
  }
}
