/*
 * Supplies the Scheduler from the module's provideIoScheduler. get() forwards to the static
 * provideIoScheduler on every call and keeps nothing between calls.
 */
package com.sytania.merchant.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

public final class IoSchedulerFactory implements Factory<Scheduler> {
  private final AppModule module;

  public IoSchedulerFactory(AppModule module) {
    this.module = module;
  }

  public static IoSchedulerFactory create(AppModule module) {
    return new IoSchedulerFactory(module);
  }

  public static Scheduler provideIoScheduler(AppModule instance) {
    Scheduler scheduler = instance.provideIoScheduler();
    // A null Scheduler from the module fails here with the message.
    Preconditions.checkNotNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
    return scheduler;
  }

  @Override
  public Scheduler get() {
    return provideIoScheduler(module);
  }
}
