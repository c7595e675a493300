/*
 * Builds the object graph for an order list controller from a parent AppComponent and an
 * OrderListModule. Builder.build checks both inputs and constructs the component. Its initialize
 * turns app component getters into bridge providers and feeds them, with the module, into the
 * manager and presenter factories, wrapping each factory in DoubleCheck. inject then reads the
 * presenter provider and passes the result to PageInjector, which stores it on the controller.
 * Nothing is fetched from the app component until the first inject pulls the presenter.
 */
package com.sytania.merchant.orders.di;

import android.content.Context;

import com.sytania.merchant.data.ErrorHandler;
import com.sytania.merchant.data.MerchantRepository;
import com.sytania.merchant.provider.AppComponent;
import com.sytania.merchant.orderlist.OrderListController;
import com.sytania.merchant.orderlist.OrderListPresenter;
import com.sytania.merchant.orderlist.PageInjector;
import com.sytania.merchant.orders.items.OrderListManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class DaggerPageComponent implements PageComponent {
  // These bridge providers do not cache: each get() asks the app component again. Only the list manager
  // and presenter providers below keep one instance.
  private Provider<MerchantRepository> repositoryProvider;

  private Provider<ErrorHandler> errorHandlerProvider;

  private Provider<Context> contextProvider;

  // Holds one manager per component. Its factory reads the context from the app component only
  // when the manager is first built.
  private Provider<OrderListManager> orderListManagerProvider;

  private Provider<Scheduler> mainThreadSchedulerProvider;

  private Provider<Scheduler> ioSchedulerProvider;

  private Provider<Scheduler> computationSchedulerProvider;

  private Provider<OrderListPresenter> presenterProvider;

  // Private, so components come only from Builder.build, which guarantees a non-null module and
  // app component before initialize runs.
  private DaggerPageComponent(OrderListModule orderListModuleParam,
      AppComponent appComponentParam) {

    initialize(orderListModuleParam, appComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final OrderListModule orderListModuleParam,
      final AppComponent appComponentParam) {
    this.repositoryProvider = new RepositoryProvider(appComponentParam);
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponentParam);
    this.contextProvider = new ContextProvider(appComponentParam);
    // contextProvider must already be assigned here, because create() keeps the reference it is
    // given. DoubleCheck makes the manager on the first get() and returns that same object
    // afterwards.
    this.orderListManagerProvider = DoubleCheck.provider(OrderListManagerFactory.create(orderListModuleParam, contextProvider));
    // The three Scheduler providers share a type. Only their position in the create call below tells
    // them apart: main thread, then IO, then computation.
    this.mainThreadSchedulerProvider = new MainThreadSchedulerProvider(appComponentParam);
    this.ioSchedulerProvider = new IoSchedulerProvider(appComponentParam);
    this.computationSchedulerProvider = new ComputationSchedulerProvider(appComponentParam);
    // This must follow the assignments above, because create() captures the provider references as
    // they are now; an unset field would be passed as null. The presenter is cached per component
    // and built on the first inject().
    this.presenterProvider = DoubleCheck.provider(OrderListPresenterFactory.create(orderListModuleParam, repositoryProvider, errorHandlerProvider, orderListManagerProvider, mainThreadSchedulerProvider, ioSchedulerProvider, computationSchedulerProvider));

  }

  // Every call sets the same cached presenter, so two controllers injected by one component share
  // it. A new component gives a new presenter.
  @Override
  public void inject(OrderListController controller) {
    injectMembers(controller);

  }

  // Returns the argument itself; inject ignores the return value.
  private OrderListController injectMembers(OrderListController instance) {
    PageInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  // Collects the module and the app component. Each setter throws NullPointerException immediately
  // if given null.
  public static final class Builder {
    private OrderListModule orderListModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder pageModule(OrderListModule orderListModule) {
      this.orderListModule = Preconditions.checkNotNull(orderListModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * A missing module is replaced by a new default OrderListModule, but a missing app component
     * makes checkBuilderRequirement throw IllegalStateException. Calling build twice yields two
     * components that share the module, yet each caches its own presenter and manager.
     */
    public PageComponent build() {
      if (orderListModule == null) {
        this.orderListModule = new OrderListModule();
      }
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerPageComponent(orderListModule, appComponent);
    }
  }

  // Looks up the app component's getUserRepository on every get(). A null result throws
  // NullPointerException with the given message instead of reaching the presenter.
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

  private static class ContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // The three Scheduler bridges differ only in which app component getter they call. Swapping
  // their classes in initialize would still compile but pass the wrong scheduler.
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

  private static class ComputationSchedulerProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

    ComputationSchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      return Preconditions.checkNotNull(appComponent.getComputationScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
