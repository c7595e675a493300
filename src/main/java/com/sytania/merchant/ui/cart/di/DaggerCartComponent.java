/*
 * Builds a component from a parent AppComponent and a PresenterFactory module and injects an
 * orderlist2 OrderListController. Builder.build checks the inputs, then initialize wires four
 * bridge providers over app component getters into a CartFactory wrapped in DoubleCheck. Each
 * inject sets the component's single cached presenter, then a permission handler fetched anew from
 * the app component, both through CartInjector.
 */
package com.sytania.merchant.ui.cart.di;

import com.sytania.merchant.data.ErrorHandler;
import com.sytania.merchant.data.MerchantRepository;
import com.sytania.merchant.provider.AppComponent;
import com.sytania.merchant.orderlist2.CartInjector;
import com.sytania.merchant.orderlist2.OrderListController;
import com.sytania.merchant.ui.orders.orderlist2.OrderListPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class DaggerCartComponent implements CartComponent {
  // These bridge providers keep no cache, so each get() calls the app component again.
  private Provider<MerchantRepository> repositoryProvider;

  private Provider<ErrorHandler> errorHandlerProvider;

  private Provider<Scheduler> mainThreadSchedulerProvider;

  private Provider<Scheduler> ioSchedulerProvider;

  private Provider<OrderListPresenter> presenterProvider;

  // Kept because injectMembers reads the permission handler straight from the app component rather
  // than through a provider field.
  private final AppComponent appComponent;

  // Private, so components come only from Builder.build, which guarantees that both arguments are
  // non-null.
  private DaggerCartComponent(PresenterFactory presenterFactory, AppComponent appComponent) {
    this.appComponent = appComponent;

    initialize(presenterFactory, appComponent);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final PresenterFactory presenterFactory,
      final AppComponent appComponent) {
    this.repositoryProvider = new RepositoryProvider(appComponent);
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponent);
    this.mainThreadSchedulerProvider = new MainThreadSchedulerProvider(appComponent);
    // ioSchedulerProvider holds the IO scheduler. CartFactory takes it as its last Scheduler
    // argument, and only that position separates it from the main-thread scheduler.
    this.ioSchedulerProvider = new IoSchedulerProvider(appComponent);
    // This must come after the assignments above, since create() captures those references. The
    // presenter is cached per component and built on the first inject().
    this.presenterProvider = DoubleCheck.provider(CartFactory.create(presenterFactory, repositoryProvider, errorHandlerProvider, mainThreadSchedulerProvider, ioSchedulerProvider));

  }

  @Override
  public void inject(OrderListController controller) {
    injectMembers(controller);

  }

  // The presenter is set first, from the cache, so repeated injections share one presenter per
  // component. The permission handler is requested on every call. If it is null,
  // NullPointerException is thrown after the presenter has already been set.
  private OrderListController injectMembers(OrderListController instance) {
    CartInjector.injectPresenter(instance, presenterProvider.get());
    CartInjector.injectPermissionHandler(instance, Preconditions.checkNotNull(appComponent.getPermissionHandler(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  // The setter named cartModule stores a PresenterFactory. Both setters throw NullPointerException
  // immediately if given null.
  public static final class Builder {
    private PresenterFactory cartModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder cartModule(PresenterFactory cartModule) {
      this.cartModule = Preconditions.checkNotNull(cartModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * An unset module defaults to a new PresenterFactory, while an unset app component makes
     * checkBuilderRequirement throw IllegalStateException. Each build call creates a separate
     * component with its own cached presenter.
     */
    public CartComponent build() {
      if (cartModule == null) {
        this.cartModule = new PresenterFactory();
      }
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerCartComponent(cartModule, appComponent);
    }
  }

  // Asks the app component for its repository on every get() and rejects null with
  // NullPointerException before the value reaches CartFactory.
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

  // The two Scheduler bridges differ only in which getter they call. Swapping them in initialize
  // would still compile but hand CartFactory the schedulers in the wrong positions.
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
}
