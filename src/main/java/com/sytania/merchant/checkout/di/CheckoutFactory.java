package com.sytania.merchant.checkout.di;

import com.sytania.merchant.checkout.StopListPresenter;
import com.sytania.merchant.data.ErrorHandler;
import com.sytania.merchant.data.MerchantRepository;

import io.reactivex.Scheduler;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Produces a StopListPresenter on each get() by resolving all five providers and delegating to
 * ListControllerFactory.createController.
 */
public final class CheckoutFactory implements Factory<StopListPresenter> {
  private final ListControllerFactory module;

  private final Provider<MerchantRepository> recordProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<Scheduler> executorProvider;

  private final Provider<Scheduler> serviceProvider;

  public CheckoutFactory(ListControllerFactory module,
      Provider<MerchantRepository> recordProvider, Provider<ErrorHandler> errorHandlerProvider,
      Provider<Scheduler> schedulerProvider, Provider<Scheduler> executorProvider,
      Provider<Scheduler> serviceProvider) {
    this.module = module;
    this.recordProvider = recordProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.schedulerProvider = schedulerProvider;
    this.executorProvider = executorProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public StopListPresenter get() {
    // Every call pulls fresh values from each provider, and the three Scheduler values must stay in the
    // order IO, main-thread, computation to match createController.
    return provideCheckout(module, recordProvider.get(), errorHandlerProvider.get(), schedulerProvider.get(), executorProvider.get(), serviceProvider.get());
  }

  public static CheckoutFactory create(ListControllerFactory module,
      Provider<MerchantRepository> recordProvider, Provider<ErrorHandler> errorHandlerProvider,
      Provider<Scheduler> schedulerProvider, Provider<Scheduler> executorProvider,
      Provider<Scheduler> serviceProvider) {
    return new CheckoutFactory(module, recordProvider, errorHandlerProvider, schedulerProvider, executorProvider, serviceProvider);
  }

  /**
   * Static, so callers can build a presenter from plain values without a factory instance.
   */
  public static StopListPresenter provideCheckout(ListControllerFactory instance,
      MerchantRepository recordRepository, ErrorHandler errorHandler, Scheduler scheduler,
      Scheduler executor, Scheduler service) {
    return Preconditions.checkNotNull(instance.createController(recordRepository, errorHandler, scheduler, executor, service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
