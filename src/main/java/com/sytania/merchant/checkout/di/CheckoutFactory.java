package com.sytania.merchant.checkout.di;

import com.sytania.merchant.checkout.StopListPresenter;
import com.sytania.merchant.data.ErrorHandler;
import com.sytania.merchant.data.MerchantRepository;

import h.a.k_2;

/**
 * Produces a StopListPresenter on each get() by resolving all five providers and delegating to
 * ListControllerFactory.createController.
 */
public final class CheckoutFactory implements f.a.b<StopListPresenter> {
  private final ListControllerFactory module;

  private final i.a.a<MerchantRepository> recordProvider;

  private final i.a.a<ErrorHandler> errorHandlerProvider;

  private final i.a.a<k_2> schedulerProvider;

  private final i.a.a<k_2> executorProvider;

  private final i.a.a<k_2> serviceProvider;

  public CheckoutFactory(ListControllerFactory module,
      i.a.a<MerchantRepository> recordProvider, i.a.a<ErrorHandler> errorHandlerProvider,
      i.a.a<k_2> schedulerProvider, i.a.a<k_2> executorProvider,
      i.a.a<k_2> serviceProvider) {
    this.module = module;
    this.recordProvider = recordProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.schedulerProvider = schedulerProvider;
    this.executorProvider = executorProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public StopListPresenter get() {
    // Every call pulls fresh values from each provider, and the three k_2 values must stay in the
    // order IO, main-thread, computation to match createController.
    return provideCheckout(module, recordProvider.get(), errorHandlerProvider.get(), schedulerProvider.get(), executorProvider.get(), serviceProvider.get());
  }

  public static CheckoutFactory create(ListControllerFactory module,
      i.a.a<MerchantRepository> recordProvider, i.a.a<ErrorHandler> errorHandlerProvider,
      i.a.a<k_2> schedulerProvider, i.a.a<k_2> executorProvider,
      i.a.a<k_2> serviceProvider) {
    return new CheckoutFactory(module, recordProvider, errorHandlerProvider, schedulerProvider, executorProvider, serviceProvider);
  }

  /**
   * Static, so callers can build a presenter from plain values without a factory instance.
   */
  public static StopListPresenter provideCheckout(ListControllerFactory instance,
      MerchantRepository recordRepository, ErrorHandler errorHandler, k_2 scheduler,
      k_2 executor, k_2 service) {
    return f.a.d_2.c(instance.createController(recordRepository, errorHandler, scheduler, executor, service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
