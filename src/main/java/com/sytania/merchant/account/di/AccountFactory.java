package com.sytania.merchant.account.di;

import com.sytania.merchant.data.ErrorHandler;
import com.sytania.merchant.data.MerchantRepository;
import com.sytania.merchant.orderinfo.OrderInfoPresenter;

import h.a.k_2;

/**
 * Produces an OrderInfoPresenter on each get() by resolving four providers and delegating to
 * PresenterFactory.createPresenter.
 */
public final class AccountFactory implements f.a.b<OrderInfoPresenter> {
  private final PresenterFactory module;

  private final i.a.a<MerchantRepository> recordProvider;

  private final i.a.a<ErrorHandler> errorHandlerProvider;

  private final i.a.a<k_2> executorProvider;

  private final i.a.a<k_2> schedulerProvider;

  public AccountFactory(PresenterFactory module,
      i.a.a<MerchantRepository> recordProvider, i.a.a<ErrorHandler> errorHandlerProvider,
      i.a.a<k_2> executorProvider, i.a.a<k_2> schedulerProvider) {
    this.module = module;
    this.recordProvider = recordProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.executorProvider = executorProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public OrderInfoPresenter get() {
    // Provider values are fetched on every call. The k_2 order must stay main-thread then IO to
    // match createPresenter.
    return provideAccount(module, recordProvider.get(), errorHandlerProvider.get(), executorProvider.get(), schedulerProvider.get());
  }

  public static AccountFactory create(PresenterFactory module,
      i.a.a<MerchantRepository> recordProvider, i.a.a<ErrorHandler> errorHandlerProvider,
      i.a.a<k_2> executorProvider, i.a.a<k_2> schedulerProvider) {
    return new AccountFactory(module, recordProvider, errorHandlerProvider, executorProvider, schedulerProvider);
  }

  /**
   * Static, so a presenter can be built from plain values without a factory instance.
   */
  public static OrderInfoPresenter provideAccount(PresenterFactory instance,
      MerchantRepository recordRepository, ErrorHandler errorHandler, k_2 executor,
      k_2 scheduler) {
    return f.a.d_2.c(instance.createPresenter(recordRepository, errorHandler, executor, scheduler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
