/*
 * Holds an OrderListModule and six providers, and on each get() asks every provider for one value
 * and hands them, with the module, to the module's provideOrderListPresenter, returning its
 * non-null result. The constructor and create take the same seven arguments in the same order, and
 * the static provideOrderListPresenter can be called directly with ready values, bypassing the
 * providers.
 */
package com.sytania.merchant.orders.di;

import com.sytania.merchant.data.ErrorHandler;
import com.sytania.merchant.data.MerchantRepository;
import com.sytania.merchant.orderlist.OrderListPresenter;
import com.sytania.merchant.orders.items.OrderListManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Every get() builds a new presenter. Single-instance behaviour depends on the caller wrapping
 * this factory in DoubleCheck.
 */
@SuppressWarnings({
  "unchecked",
  "rawtypes",
  "ProviderOf"
})
public final class OrderListPresenterFactory implements Factory<OrderListPresenter> {
  // The module whose provideOrderListPresenter builds every presenter; the same instance serves
  // each get().
  private final OrderListModule module;

  // Each provider is asked again on every get(), so whether the repository, error handler or
  // manager is shared depends on the provider, not on this factory.
  private final Provider<MerchantRepository> repositoryProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  private final Provider<OrderListManager> orderListManagerProvider;

  // Three providers of the same Scheduler type, held in the order get() passes them: main thread,
  // IO, computation.
  private final Provider<Scheduler> mainThreadSchedulerProvider;

  private final Provider<Scheduler> ioSchedulerProvider;

  private final Provider<Scheduler> computationSchedulerProvider;

  public OrderListPresenterFactory(OrderListModule module,
      Provider<MerchantRepository> repositoryProvider,
      Provider<ErrorHandler> errorHandlerProvider, Provider<OrderListManager> orderListManagerProvider,
      Provider<Scheduler> mainThreadSchedulerProvider, Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> computationSchedulerProvider) {
    // The constructor only stores references; no provider is called until get() runs.
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.orderListManagerProvider = orderListManagerProvider;
    this.mainThreadSchedulerProvider = mainThreadSchedulerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.computationSchedulerProvider = computationSchedulerProvider;
  }

  @Override
  public OrderListPresenter get() {
    // The argument order must match provideOrderListPresenter. The three Scheduler values have the same type and
    // are told apart only by position.
    return provideOrderListPresenter(module, repositoryProvider.get(), errorHandlerProvider.get(), orderListManagerProvider.get(), mainThreadSchedulerProvider.get(), ioSchedulerProvider.get(), computationSchedulerProvider.get());
  }

  // Static equivalent of the constructor, taking the same arguments in the same order.
  public static OrderListPresenterFactory create(OrderListModule module,
      Provider<MerchantRepository> repositoryProvider,
      Provider<ErrorHandler> errorHandlerProvider, Provider<OrderListManager> orderListManagerProvider,
      Provider<Scheduler> mainThreadSchedulerProvider, Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> computationSchedulerProvider) {
    return new OrderListPresenterFactory(module, repositoryProvider, errorHandlerProvider, orderListManagerProvider, mainThreadSchedulerProvider, ioSchedulerProvider, computationSchedulerProvider);
  }

  // DaggerPageComponent passes the main-thread, IO and computation schedulers in this order.
  // Swapping them would still compile. A null presenter throws NullPointerException.
  public static OrderListPresenter provideOrderListPresenter(OrderListModule instance,
      MerchantRepository repository, ErrorHandler errorHandler, OrderListManager orderListManager,
      Scheduler mainThreadScheduler, Scheduler ioScheduler, Scheduler computationScheduler) {
    // checkNotNull hands back the module's value unchanged when it is not null.
    return Preconditions.checkNotNull(instance.provideOrderListPresenter(repository, errorHandler, orderListManager, mainThreadScheduler, ioScheduler, computationScheduler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
