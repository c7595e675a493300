/*
 * Turns four providers and a PresenterFactory into OrderInfoPresenter values. AccountComponent
 * builds it through create and puts it behind DoubleCheck, so there get runs at most once. On its
 * own, each get resolves every provider and passes the values to the static providePresenter,
 * which asks PresenterFactory.createPresenter for a presenter and rejects a null result.
 */
package com.sytania.merchant.account.di;

import com.sytania.merchant.data.ErrorHandler;
import com.sytania.merchant.data.MerchantRepository;
import com.sytania.merchant.orderinfo.OrderInfoPresenter;

import io.reactivex.Scheduler;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Holds no state beyond the references passed in, and create is equivalent to the constructor.
 */
public final class AccountFactory implements Factory<OrderInfoPresenter> {
  private final PresenterFactory module;

  private final Provider<MerchantRepository> repositoryProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  private final Provider<Scheduler> ioSchedulerProvider;

  private final Provider<Scheduler> mainThreadSchedulerProvider;

  public AccountFactory(PresenterFactory module,
      Provider<MerchantRepository> repositoryProvider, Provider<ErrorHandler> errorHandlerProvider,
      Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> mainThreadSchedulerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainThreadSchedulerProvider = mainThreadSchedulerProvider;
  }

  @Override
  public OrderInfoPresenter get() {
    // Provider values are fetched on every call. The Scheduler order must stay IO then main-thread to
    // match createPresenter.
    return providePresenter(module, repositoryProvider.get(), errorHandlerProvider.get(), ioSchedulerProvider.get(), mainThreadSchedulerProvider.get());
  }

  /**
   * Does no null checks on its arguments, so a null provider only fails once get dereferences it.
   */
  public static AccountFactory create(PresenterFactory module,
      Provider<MerchantRepository> repositoryProvider, Provider<ErrorHandler> errorHandlerProvider,
      Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> mainThreadSchedulerProvider) {
    return new AccountFactory(module, repositoryProvider, errorHandlerProvider, ioSchedulerProvider, mainThreadSchedulerProvider);
  }

  public static OrderInfoPresenter providePresenter(PresenterFactory instance,
      MerchantRepository repository, ErrorHandler errorHandler, Scheduler ioScheduler,
      Scheduler mainThreadScheduler) {
    return Preconditions.checkNotNull(instance.createPresenter(repository, errorHandler, ioScheduler, mainThreadScheduler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
