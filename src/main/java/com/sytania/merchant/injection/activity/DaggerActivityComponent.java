/*
 * Wires a LoginController from an AppComponent. build() fills in a default LoginPresenterFactory
 * and requires the AppComponent. The constructor stores the AppComponent, then initialize()
 * creates one adapter provider per AppComponent getter and feeds them into a PresenterFactory.
 * That factory is wrapped so the presenter is made once per component. inject() gives the screen
 * that cached presenter, plus a PermissionHandler read straight from the AppComponent on every
 * call. Each adapter throws NullPointerException if its getter returns null.
 */
package com.sytania.merchant.injection.activity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sytania.merchant.data.ErrorHandler;
import com.sytania.merchant.data.MerchantRepository;
import com.sytania.merchant.data.TokenHolder;
import com.sytania.merchant.provider.AppComponent;
import com.sytania.merchant.injection.LoginController;
import com.sytania.merchant.injection.LoginPresenter;
import com.sytania.merchant.injection.ScreenInjector;
import com.sytania.merchant.util.permission.PermissionHandler;

import io.reactivex.Scheduler;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerActivityComponent implements LoginComponent {
    private Provider<Scheduler> ioSchedulerProvider;
    private Provider<ErrorHandler> errorHandlerProvider;
    private Provider<FirebaseInstanceId> instanceIdProvider;
    /**
     * Kept only for injectScreen, which reads the PermissionHandler directly rather than through a
     * provider; the other dependencies reach the AppComponent through the adapters built in
     * initialize().
     */
    private final AppComponent component;
    private Provider<Scheduler> mainThreadSchedulerProvider;
    /**
     * Holds the DoubleCheck wrapper, so every inject() on this component hands out the same
     * LoginPresenter instance, while a second component gets its own.
     */
    private Provider<LoginPresenter> presenterProvider;
    private Provider<MerchantRepository> repositoryProvider;
    private Provider<TokenHolder> tokenHolderProvider;

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private LoginPresenterFactory activityModule;
        private AppComponent component;

        /**
         * Required: build() hands this to Preconditions.checkBuilderRequirement together with AppComponent.class before the
         * component is constructed.
         */
        public Builder component(AppComponent appComponent) {
            Preconditions.checkNotNull(appComponent);
            this.component = appComponent;
            return this;
        }

        public LoginComponent build() {
            // A missing module is not an error: a fresh default LoginPresenterFactory is used, so
            // only the AppComponent is mandatory.
            if (this.activityModule == null) {
                this.activityModule = new LoginPresenterFactory();
            }
            // Throws IllegalStateException naming AppComponent if component(...) was never called.
            Preconditions.checkBuilderRequirement(component, AppComponent.class);
            return new DaggerActivityComponent(activityModule, component);
        }

        /**
         * A null argument throws at once instead of falling back to the default module.
         */
        public Builder activityModule(LoginPresenterFactory activityModule) {
            Preconditions.checkNotNull(activityModule);
            this.activityModule = activityModule;
            return this;
        }

        private Builder() {
        }
    }

    /**
     * Only builds providers; none of their get() methods runs here, so the AppComponent getters
     * are first called when inject() asks for the presenter.
     */
    private void initialize(LoginPresenterFactory activityModule, AppComponent appComponent) {
        this.repositoryProvider = new RepositoryProvider(appComponent);
        this.tokenHolderProvider = new TokenHolderProvider(appComponent);
        this.errorHandlerProvider = new ErrorHandlerProvider(appComponent);
        this.instanceIdProvider = new InstanceIdProvider(appComponent);
        this.mainThreadSchedulerProvider = new MainThreadSchedulerProvider(appComponent);
        // mainThreadSchedulerProvider and ioSchedulerProvider share the type Scheduler, so only their
        // position in PresenterFactory.create below tells them apart, and a swap still compiles.
        this.ioSchedulerProvider = new IoSchedulerProvider(appComponent);
        // the presenter is created once and then reused by this component
        this.presenterProvider = DoubleCheck.provider(PresenterFactory.create(activityModule, this.repositoryProvider, this.tokenHolderProvider, this.errorHandlerProvider, this.instanceIdProvider, this.mainThreadSchedulerProvider, this.ioSchedulerProvider));
    }

    @Override
    public void inject(LoginController screen) {
        // The returned screen is ignored; injection works by mutating the LoginController passed
        // in.
        injectScreen(screen);
    }

    private LoginController injectScreen(LoginController screen) {
        // The presenter is set before the PermissionHandler is read, so if getPermissionHandler()
        // returns null, the exception leaves the screen with a presenter but no handler.
        ScreenInjector.injectPresenter(screen, this.presenterProvider.get());
        // Read from the AppComponent on every inject() call rather than cached, so each screen
        // gets whatever the AppComponent returns at that moment.
        PermissionHandler permissionHandler = component.getPermissionHandler();
        Preconditions.checkNotNull(permissionHandler, "Cannot return null from a non-@Nullable component method");
        ScreenInjector.injectPermissionHandler(screen, permissionHandler);
        return screen;
    }

    private DaggerActivityComponent(LoginPresenterFactory activityModule, AppComponent appComponent) {
        // Stored before initialize() so the field is ready for injectScreen; initialize() itself
        // uses only its parameter.
        this.component = appComponent;
        initialize(activityModule, appComponent);
    }

    /**
     * Adapts getUserRepository() to Provider<MerchantRepository>, calling it anew on every get()
     * with no caching.
     */
    private static class RepositoryProvider implements Provider<MerchantRepository> {
        private final AppComponent component;

        RepositoryProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public MerchantRepository get() {
            MerchantRepository repository = component.getUserRepository();
            Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable component method");
            return repository;
        }
    }

    /**
     * Same shape as RepositoryProvider, for getTokenHolder().
     */
    private static class TokenHolderProvider implements Provider<TokenHolder> {
        private final AppComponent component;

        TokenHolderProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public TokenHolder get() {
            TokenHolder tokenHolder = component.getTokenHolder();
            Preconditions.checkNotNull(tokenHolder, "Cannot return null from a non-@Nullable component method");
            return tokenHolder;
        }
    }

    private static class ErrorHandlerProvider implements Provider<ErrorHandler> {
        private final AppComponent component;

        ErrorHandlerProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public ErrorHandler get() {
            ErrorHandler errorHandler = component.getErrorHandler();
            Preconditions.checkNotNull(errorHandler, "Cannot return null from a non-@Nullable component method");
            return errorHandler;
        }
    }

    /**
     * Adapter for getFirebaseInstanceId(); it only runs when PresenterFactory.get() runs, which
     * DoubleCheck limits to the first presenter request.
     */
    private static class InstanceIdProvider implements Provider<FirebaseInstanceId> {
        private final AppComponent component;

        InstanceIdProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public FirebaseInstanceId get() {
            FirebaseInstanceId instanceId = component.getFirebaseInstanceId();
            Preconditions.checkNotNull(instanceId, "Cannot return null from a non-@Nullable component method");
            return instanceId;
        }
    }

    /**
     * This supplies the main-thread scheduler; IoSchedulerProvider below supplies the IO one under
     * the same type.
     */
    private static class MainThreadSchedulerProvider implements Provider<Scheduler> {
        private final AppComponent component;

        MainThreadSchedulerProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Scheduler get() {
            Scheduler scheduler = component.getMainThreadScheduler();
            Preconditions.checkNotNull(scheduler, "Cannot return null from a non-@Nullable component method");
            return scheduler;
        }
    }

    /**
     * Counterpart to MainThreadSchedulerProvider, reading getIoScheduler(); it has to be the last
     * argument to PresenterFactory.create.
     */
    private static class IoSchedulerProvider implements Provider<Scheduler> {
        private final AppComponent component;

        IoSchedulerProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Scheduler get() {
            Scheduler scheduler = component.getIoScheduler();
            Preconditions.checkNotNull(scheduler, "Cannot return null from a non-@Nullable component method");
            return scheduler;
        }
    }
}
