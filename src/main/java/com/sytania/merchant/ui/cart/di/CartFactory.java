package com.sytania.merchant.ui.cart.di;

import com.sytania.merchant.data.ErrorHandler;
import com.sytania.merchant.data.MerchantRepository;
import com.sytania.merchant.ui.orders.orderlist2.OrderListPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds a cart presenter from the repository, the error handler and two schedulers. There is no
 * caching here: each get() creates a new presenter.
 */
@SuppressWarnings({
  "unchecked",
  "rawtypes",
  "ProviderOf"
})
public final class CartFactory implements Factory<OrderListPresenter> {
  private final PresenterFactory module;

  private final Provider<MerchantRepository> repositoryProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  private final Provider<Scheduler> headerProvider;

  private final Provider<Scheduler> footerProvider;

  public CartFactory(PresenterFactory module, Provider<MerchantRepository> repositoryProvider,
      Provider<ErrorHandler> errorHandlerProvider, Provider<Scheduler> headerProvider,
      Provider<Scheduler> footerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.headerProvider = headerProvider;
    this.footerProvider = footerProvider;
  }

  @Override
  public OrderListPresenter get() {
    // Position matters: DaggerCartComponent supplies the IO scheduler as header and the
    // main-thread scheduler as footer. Both are Scheduler.
    return provideData(module, repositoryProvider.get(), errorHandlerProvider.get(), headerProvider.get(), footerProvider.get());
  }

  public static CartFactory create(PresenterFactory module,
      Provider<MerchantRepository> repositoryProvider,
      Provider<ErrorHandler> errorHandlerProvider, Provider<Scheduler> headerProvider,
      Provider<Scheduler> footerProvider) {
    return new CartFactory(module, repositoryProvider, errorHandlerProvider, headerProvider, footerProvider);
  }

  // A null return from createPresenter throws NullPointerException rather than being injected.
  public static OrderListPresenter provideData(PresenterFactory instance,
      MerchantRepository repository, ErrorHandler errorHandler, Scheduler header, Scheduler config) {
    return Preconditions.checkNotNull(instance.createPresenter(repository, errorHandler, header, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
