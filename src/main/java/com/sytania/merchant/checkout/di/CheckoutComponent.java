/*
 * Resolves StopListController dependencies through a builder-created component. builder() returns
 * CheckoutComponentBuilder, and once an AppComponent is set, build() creates the component. Its
 * initialize step wraps five AppComponent getters in Provider adapters and passes them to
 * CheckoutFactory. DoubleCheck wraps that factory, so the first inject creates the
 * StopListPresenter and each later inject on the same component reuses it. The component keeps no
 * AppComponent reference of its own and injects only the presenter.
 */
package com.sytania.merchant.checkout.di;

import com.sytania.merchant.checkout.CheckoutInjector;
import com.sytania.merchant.checkout.StopListController;
import com.sytania.merchant.checkout.StopListPresenter;
import com.sytania.merchant.data.ErrorHandler;
import com.sytania.merchant.data.MerchantRepository;
import com.sytania.merchant.provider.AppComponent;

import io.reactivex.Scheduler;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the stop-list presenter graph from an AppComponent and writes it into each
 * StopListController passed to inject.
 */
public final class CheckoutComponent implements StopListInjector {
  private Provider<MerchantRepository> repositoryProvider;

  private Provider<ErrorHandler> errorHandlerProvider;

  private Provider<Scheduler> mainThreadSchedulerProvider;

  private Provider<Scheduler> ioSchedulerProvider;

  private Provider<Scheduler> computationSchedulerProvider;

  /**
   * Memoized by DoubleCheck, so every controller injected by this component shares the first
   * presenter built.
   */
  private Provider<StopListPresenter> presenterProvider;

  /**
   * The AppComponent is not stored here, and only the adapters created in initialize hold it.
   */
  private CheckoutComponent(StopListPresenterFactory presenterFactoryParam, AppComponent appComponentParam) {

    initialize(presenterFactoryParam, appComponentParam);

  }

  public static CheckoutComponentBuilder builder() {
    return new CheckoutComponentBuilder();
  }

  private void initialize(final StopListPresenterFactory presenterFactoryParam,
      final AppComponent appComponentParam) {
    // The adapters defer each AppComponent call until the presenter is first requested. A null
    // dependency therefore throws on the first inject rather than at build.
    this.repositoryProvider = new RepositoryProvider(appComponentParam);
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponentParam);
    // All three scheduler providers share type Scheduler, so only argument order tells them apart in
    // CheckoutFactory.create: main-thread, IO, then computation.
    this.mainThreadSchedulerProvider = new MainThreadSchedulerProvider(appComponentParam);
    this.ioSchedulerProvider = new IoSchedulerProvider(appComponentParam);
    this.computationSchedulerProvider = new ComputationSchedulerProvider(appComponentParam);
    // DoubleCheck makes presenter creation lazy and thread-safe, running CheckoutFactory.get at
    // most once per component.
    this.presenterProvider = DoubleCheck.provider(CheckoutFactory.create(presenterFactoryParam, repositoryProvider, errorHandlerProvider, mainThreadSchedulerProvider, ioSchedulerProvider, computationSchedulerProvider));
  }

  private StopListController injectStopListController(StopListController instance) {
    // The presenter is requested through presenterProvider on every injection.
    CheckoutInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  @Override
  public void inject(StopListController target) {
    // The target is filled in place, and the returned reference is dropped.
    injectStopListController(target);
  }

  public static final class CheckoutComponentBuilder {
    private StopListPresenterFactory checkoutModule;

    private AppComponent applicationComponent;

    private CheckoutComponentBuilder() {
    }

    public CheckoutComponentBuilder checkoutModule(StopListPresenterFactory presenterFactory) {
      // A null argument throws NullPointerException at once, so an explicit null never reaches the
      // default in build.
      this.checkoutModule = Preconditions.checkNotNull(presenterFactory);
      return this;
    }

    public CheckoutComponentBuilder applicationComponent(AppComponent appComponent) {
      this.applicationComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public StopListInjector build() {
      // A missing module falls back to a new StopListPresenterFactory, while applicationComponent
      // gets no default.
      if (checkoutModule == null) {
        this.checkoutModule = new StopListPresenterFactory();
      }
      // Throws IllegalStateException if applicationComponent was never set.
      Preconditions.checkBuilderRequirement(applicationComponent, AppComponent.class);
      return new CheckoutComponent(checkoutModule, applicationComponent);
    }
  }

  /**
   * Reads getUserRepository on every get and throws NullPointerException with the message if it
   * returns null. ErrorHandlerProvider and the scheduler adapters below follow the same pattern
   * with their own getters.
   */
  private static class RepositoryProvider implements Provider<MerchantRepository> {
    private final AppComponent appComponent;

    RepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public MerchantRepository get() {
      return Preconditions.checkNotNull(appComponent.getUserRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ErrorHandlerProvider implements Provider<ErrorHandler> {
    private final AppComponent appComponent;

    ErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ErrorHandler get() {
      return Preconditions.checkNotNull(appComponent.getErrorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the main-thread scheduler.
   */
  private static class MainThreadSchedulerProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

    MainThreadSchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      return Preconditions.checkNotNull(appComponent.getMainThreadScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the IO scheduler.
   */
  private static class IoSchedulerProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

    IoSchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      return Preconditions.checkNotNull(appComponent.getIoScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the computation scheduler.
   */
  private static class ComputationSchedulerProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

    ComputationSchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      // A null computation scheduler fails here, while the first presenter is being built.
      return Preconditions.checkNotNull(appComponent.getComputationScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
