package com.sytania.merchant.account.di;

import com.sytania.merchant.data.ErrorHandler;
import com.sytania.merchant.data.MerchantRepository;
import com.sytania.merchant.orderinfo.AccountInjector;
import com.sytania.merchant.orderinfo.OrderInfoController;
import com.sytania.merchant.orderinfo.OrderInfoPresenter;
import com.sytania.merchant.provider.AppComponent;

import h.a.k_2;

/**
 * Wires an OrderInfoPresenter and a PermissionHandler into each OrderInfoController passed to
 * attach.
 */
public final class AccountComponent implements Injector {
  private i.a.a<MerchantRepository> recordProvider;

  private i.a.a<ErrorHandler> errorHandlerProvider;

  private i.a.a<k_2> executorProvider;

  private i.a.a<k_2> schedulerProvider;

  private i.a.a<OrderInfoPresenter> accountProvider;

  /**
   * Kept because the permission handler is read from it at injection time instead of through a
   * provider field.
   */
  private final AppComponent appComponent;

  private AccountComponent(PresenterFactory presenterFactoryParam, AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    initialize(presenterFactoryParam, appComponentParam);

  }

  public static AccountComponentBuilder builder() {
    return new AccountComponentBuilder();
  }

  private void initialize(final PresenterFactory presenterFactoryParam,
      final AppComponent appComponentParam) {
    this.recordProvider = new RecordProvider(appComponentParam);
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponentParam);
    // Here the executor is the main-thread scheduler and the scheduler is the IO one.
    // AccountFactory takes them in that order, and swapping them would still compile because both
    // are k_2.
    this.executorProvider = new ExecutorProvider(appComponentParam);
    this.schedulerProvider = new SchedulerProvider(appComponentParam);
    // Created after its four providers, which it captures.
    this.accountProvider = f.a.a.a(AccountFactory.create(presenterFactoryParam, recordProvider, errorHandlerProvider, executorProvider, schedulerProvider));
  }

  private OrderInfoController injectOrderInfoController(OrderInfoController instance) {
    AccountInjector.injectAccount(instance, accountProvider.get());
    // The presenter is set first. The permission handler comes straight from AppComponent on every
    // attach.
    AccountInjector.injectUtility(instance, f.a.d_2.c(appComponent.getPermissionHandler(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  @Override
  public void attach(OrderInfoController target) {
    injectOrderInfoController(target);
  }

  public static final class AccountComponentBuilder {
    private PresenterFactory accountModule;

    private AppComponent applicationComponent;

    private AccountComponentBuilder() {
    }

    public AccountComponentBuilder accountModule(PresenterFactory presenterFactory) {
      this.accountModule = f.a.d_2.b(presenterFactory);
      return this;
    }

    public AccountComponentBuilder applicationComponent(AppComponent appComponent) {
      this.applicationComponent = f.a.d_2.b(appComponent);
      return this;
    }

    public Injector build() {
      // A missing module falls back to a new PresenterFactory, while applicationComponent gets no
      // default.
      if (accountModule == null) {
        this.accountModule = new PresenterFactory();
      }
      f.a.d_2.a(applicationComponent, AppComponent.class);
      return new AccountComponent(accountModule, applicationComponent);
    }
  }

  private static class RecordProvider implements i.a.a<MerchantRepository> {
    private final AppComponent appComponent;

    RecordProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public MerchantRepository get() {
      return f.a.d_2.c(appComponent.getUserRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ErrorHandlerProvider implements i.a.a<ErrorHandler> {
    private final AppComponent appComponent;

    ErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ErrorHandler get() {
      return f.a.d_2.c(appComponent.getErrorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ExecutorProvider implements i.a.a<k_2> {
    private final AppComponent appComponent;

    ExecutorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public k_2 get() {
      return f.a.d_2.c(appComponent.getMainThreadScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SchedulerProvider implements i.a.a<k_2> {
    private final AppComponent appComponent;

    SchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public k_2 get() {
      return f.a.d_2.c(appComponent.getIoScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
