/*
 * Supplies the RxJava Scheduler that the module returns from provideComputationScheduler; get()
 * delegates to the static method each time without caching.
 */
package com.sytania.merchant.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

public final class ComputationSchedulerFactory implements Factory<Scheduler> {
  private final AppModule module;

  public ComputationSchedulerFactory(AppModule module) {
    this.module = module;
  }

  public static ComputationSchedulerFactory create(AppModule module) {
    return new ComputationSchedulerFactory(module);
  }

  public static Scheduler provideComputationScheduler(AppModule instance) {
    Scheduler scheduler = instance.provideComputationScheduler();
    // A null Scheduler from the module fails here with the message, instead of surfacing later
    // where work is scheduled.
    Preconditions.checkNotNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
    return scheduler;
  }

  @Override
  public Scheduler get() {
    return provideComputationScheduler(module);
  }
}
