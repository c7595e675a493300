/*
 * Adapts PresenterFactory.createPresenter to Dagger's Factory interface, so a component can obtain
 * an OrderListPresenter from four provided dependencies. create only stores the providers, and
 * nothing is fetched until get(). get() pulls the repository, the error handler and both
 * schedulers and passes them through providePresenter, which turns a null presenter into a
 * NullPointerException. DaggerCartComponent wraps this factory in DoubleCheck, so within one
 * component createPresenter is reached once.
 */
package com.sytania.merchant.ui.cart.di;

import com.sytania.merchant.data.ErrorHandler;
import com.sytania.merchant.data.MerchantRepository;
import com.sytania.merchant.ui.orders.orderlist2.OrderListPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds the active-orders presenter from the repository, the error handler and two schedulers. There is no
 * caching here: each get() creates a new presenter.
 */
@SuppressWarnings({
  "unchecked",
  "rawtypes",
  "ProviderOf"
})
public final class CartFactory implements Factory<OrderListPresenter> {
  // The module instance whose createPresenter builds the presenter. The component builder supplies
  // it and creates a default one when none was set.
  private final PresenterFactory module;

  private final Provider<MerchantRepository> repositoryProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  private final Provider<Scheduler> mainThreadSchedulerProvider;

  private final Provider<Scheduler> ioSchedulerProvider;

  public CartFactory(PresenterFactory module, Provider<MerchantRepository> repositoryProvider,
      Provider<ErrorHandler> errorHandlerProvider, Provider<Scheduler> mainThreadSchedulerProvider,
      Provider<Scheduler> ioSchedulerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.mainThreadSchedulerProvider = mainThreadSchedulerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
  }

  @Override
  public OrderListPresenter get() {
    // Position matters: DaggerCartComponent supplies the main-thread scheduler first and the IO
    // scheduler second. Both are Schedulers.
    return providePresenter(module, repositoryProvider.get(), errorHandlerProvider.get(), mainThreadSchedulerProvider.get(), ioSchedulerProvider.get());
  }

  // Copies the provider objects into final fields without calling them. They must therefore exist
  // already, although what they return is resolved only at get().
  public static CartFactory create(PresenterFactory module,
      Provider<MerchantRepository> repositoryProvider,
      Provider<ErrorHandler> errorHandlerProvider, Provider<Scheduler> mainThreadSchedulerProvider,
      Provider<Scheduler> ioSchedulerProvider) {
    return new CartFactory(module, repositoryProvider, errorHandlerProvider, mainThreadSchedulerProvider, ioSchedulerProvider);
  }

  // Needs no providers, so it can be called with ready values. The arguments reach createPresenter
  // in the order they arrive, main-thread scheduler before IO scheduler.
  public static OrderListPresenter providePresenter(PresenterFactory instance,
      MerchantRepository repository, ErrorHandler errorHandler, Scheduler mainThreadScheduler, Scheduler ioScheduler) {
    return Preconditions.checkNotNull(instance.createPresenter(repository, errorHandler, mainThreadScheduler, ioScheduler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
