/*
 * Adapts StopListPresenterFactory to Dagger's Factory contract for StopListPresenter. The
 * constructor, or create, stores the module and the five providers unchanged. get pulls their
 * values and passes them to the static providePresenter, which callers that already hold the
 * values can also use directly. In CheckoutComponent this factory sits behind DoubleCheck, so
 * there get runs at most once per component.
 */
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
 * StopListPresenterFactory.createPresenter.
 */
public final class CheckoutFactory implements Factory<StopListPresenter> {
  /**
   * The module's createPresenter builds every presenter, and the module is never replaced after
   * construction.
   */
  private final StopListPresenterFactory module;

  private final Provider<MerchantRepository> repositoryProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  private final Provider<Scheduler> mainThreadSchedulerProvider;

  private final Provider<Scheduler> ioSchedulerProvider;

  private final Provider<Scheduler> computationSchedulerProvider;

  /**
   * No argument is null-checked here, so a null provider only fails with NullPointerException when
   * get dereferences it.
   */
  public CheckoutFactory(StopListPresenterFactory module,
      Provider<MerchantRepository> repositoryProvider, Provider<ErrorHandler> errorHandlerProvider,
      Provider<Scheduler> mainThreadSchedulerProvider, Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> computationSchedulerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.mainThreadSchedulerProvider = mainThreadSchedulerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.computationSchedulerProvider = computationSchedulerProvider;
  }

  @Override
  public StopListPresenter get() {
    // Every call pulls fresh values from each provider, and the three Scheduler values must stay in the
    // order main-thread, IO, computation to match createPresenter.
    return providePresenter(module, repositoryProvider.get(), errorHandlerProvider.get(), mainThreadSchedulerProvider.get(), ioSchedulerProvider.get(), computationSchedulerProvider.get());
  }

  /**
   * Static shortcut for the constructor with the same parameter order, called from
   * CheckoutComponent.initialize.
   */
  public static CheckoutFactory create(StopListPresenterFactory module,
      Provider<MerchantRepository> repositoryProvider, Provider<ErrorHandler> errorHandlerProvider,
      Provider<Scheduler> mainThreadSchedulerProvider, Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> computationSchedulerProvider) {
    return new CheckoutFactory(module, repositoryProvider, errorHandlerProvider, mainThreadSchedulerProvider, ioSchedulerProvider, computationSchedulerProvider);
  }

  /**
   * Rejects a null result from createPresenter with NullPointerException. It does not check its
   * own arguments and passes them straight through.
   */
  public static StopListPresenter providePresenter(StopListPresenterFactory instance,
      MerchantRepository repository, ErrorHandler errorHandler, Scheduler mainThreadScheduler,
      Scheduler ioScheduler, Scheduler computationScheduler) {
    return Preconditions.checkNotNull(instance.createPresenter(repository, errorHandler, mainThreadScheduler, ioScheduler, computationScheduler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
