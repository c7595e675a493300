/*
 * Assembles and applies the injection graph for OrderInfoController. A caller gets
 * AccountComponentBuilder from builder(), sets a required AppComponent and optionally a
 * PresenterFactory, and build() creates the component. Its initialize step wraps four AppComponent
 * getters in small Provider adapters and hands them to AccountFactory. DoubleCheck wraps that
 * factory, so one OrderInfoPresenter is created lazily on the first inject and reused for every
 * later controller injected through the same component. Each inject then writes that presenter and
 * a PermissionHandler into the controller's fields through AccountInjector.
 */
package com.sytania.merchant.account.di;

import com.sytania.merchant.data.ErrorHandler;
import com.sytania.merchant.data.MerchantRepository;
import com.sytania.merchant.orderinfo.AccountInjector;
import com.sytania.merchant.orderinfo.OrderInfoController;
import com.sytania.merchant.orderinfo.OrderInfoPresenter;
import com.sytania.merchant.provider.AppComponent;

import io.reactivex.Scheduler;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Wires an OrderInfoPresenter and a PermissionHandler into each OrderInfoController passed to
 * inject.
 */
public final class AccountComponent implements Injector {
  private Provider<MerchantRepository> repositoryProvider;

  private Provider<ErrorHandler> errorHandlerProvider;

  private Provider<Scheduler> ioSchedulerProvider;

  private Provider<Scheduler> mainThreadSchedulerProvider;

  /**
   * DoubleCheck memoizes this provider. The first get runs AccountFactory.get, which pulls all
   * four dependencies, and every later get returns that same presenter.
   */
  private Provider<OrderInfoPresenter> presenterProvider;

  /**
   * Kept only for getPermissionHandler, which is read directly on each inject rather than through
   * a provider.
   */
  private final AppComponent appComponent;

  /**
   * Reached only from AccountComponentBuilder.build, which ensures both arguments are non-null.
   */
  private AccountComponent(PresenterFactory presenterFactoryParam, AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    initialize(presenterFactoryParam, appComponentParam);

  }

  public static AccountComponentBuilder builder() {
    return new AccountComponentBuilder();
  }

  private void initialize(final PresenterFactory presenterFactoryParam,
      final AppComponent appComponentParam) {
    // The adapters do not call AppComponent when they are created. Their getters run only when the
    // presenter is first requested, so a null from AppComponent surfaces on the first inject, not
    // at build time.
    this.repositoryProvider = new RepositoryProvider(appComponentParam);
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponentParam);
    // AccountFactory takes the IO scheduler and then the main-thread one, and swapping them would
    // still compile because both are Schedulers.
    this.ioSchedulerProvider = new IoSchedulerProvider(appComponentParam);
    this.mainThreadSchedulerProvider = new MainThreadSchedulerProvider(appComponentParam);
    this.presenterProvider = DoubleCheck.provider(AccountFactory.create(presenterFactoryParam, repositoryProvider, errorHandlerProvider, ioSchedulerProvider, mainThreadSchedulerProvider));
  }

  private OrderInfoController injectOrderInfoController(OrderInfoController instance) {
    // On the first call presenterProvider.get() builds the presenter here. A NullPointerException
    // from any of its dependencies stops the injection before the permission handler is set.
    AccountInjector.injectPresenter(instance, presenterProvider.get());
    // The presenter is set first. The permission handler comes straight from AppComponent on every
    // inject.
    AccountInjector.injectPermissionHandler(instance, Preconditions.checkNotNull(appComponent.getPermissionHandler(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  @Override
  public void inject(OrderInfoController target) {
    // The target is filled in place, and the returned reference is dropped.
    injectOrderInfoController(target);
  }

  public static final class AccountComponentBuilder {
    private PresenterFactory accountModule;

    private AppComponent applicationComponent;

    private AccountComponentBuilder() {
    }

    public AccountComponentBuilder accountModule(PresenterFactory presenterFactory) {
      // A null factory throws NullPointerException here rather than falling back to the default in
      // build.
      this.accountModule = Preconditions.checkNotNull(presenterFactory);
      return this;
    }

    public AccountComponentBuilder applicationComponent(AppComponent appComponent) {
      this.applicationComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Injector build() {
      if (accountModule == null) {
        // Calling accountModule is optional, because a missing factory is replaced with a default
        // one here.
        this.accountModule = new PresenterFactory();
      }
      // Throws IllegalStateException if applicationComponent was never set.
      Preconditions.checkBuilderRequirement(applicationComponent, AppComponent.class);
      return new AccountComponent(accountModule, applicationComponent);
    }
  }

  /**
   * Each get calls getUserRepository afresh and rejects a null result with a NullPointerException.
   * The three adapters below follow the same pattern for their own getters.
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
}
