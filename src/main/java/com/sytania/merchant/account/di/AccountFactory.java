package com.sytania.merchant.account.di;

import com.sytania.merchant.data.ErrorHandler;
import com.sytania.merchant.data.MerchantRepository;
import com.sytania.merchant.orderinfo.OrderInfoPresenter;

import io.reactivex.Scheduler;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Produces an OrderInfoPresenter on each get() by resolving four providers and delegating to
 * PresenterFactory.createPresenter.
 */
public final class AccountFactory implements Factory<OrderInfoPresenter> {
  private final PresenterFactory module;

  private final Provider<MerchantRepository> recordProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  private final Provider<Scheduler> executorProvider;

  private final Provider<Scheduler> schedulerProvider;

  public AccountFactory(PresenterFactory module,
      Provider<MerchantRepository> recordProvider, Provider<ErrorHandler> errorHandlerProvider,
      Provider<Scheduler> executorProvider, Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.recordProvider = recordProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.executorProvider = executorProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public OrderInfoPresenter get() {
    // Provider values are fetched on every call. The Scheduler order must stay main-thread then IO to
    // match createPresenter.
    return provideAccount(module, recordProvider.get(), errorHandlerProvider.get(), executorProvider.get(), schedulerProvider.get());
  }

  public static AccountFactory create(PresenterFactory module,
      Provider<MerchantRepository> recordProvider, Provider<ErrorHandler> errorHandlerProvider,
      Provider<Scheduler> executorProvider, Provider<Scheduler> schedulerProvider) {
    return new AccountFactory(module, recordProvider, errorHandlerProvider, executorProvider, schedulerProvider);
  }

  /**
   * Static, so a presenter can be built from plain values without a factory instance.
   */
  public static OrderInfoPresenter provideAccount(PresenterFactory instance,
      MerchantRepository recordRepository, ErrorHandler errorHandler, Scheduler executor,
      Scheduler scheduler) {
    return Preconditions.checkNotNull(instance.createPresenter(recordRepository, errorHandler, executor, scheduler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
