/*
 * Bridges an AppComponent into the splash screen. The builder takes a SplashModule, or makes a
 * default one, plus a required AppComponent, and initialize wraps six AppComponent getters in
 * small Provider classes. Each inject call pulls all six values, asks SplashModule for a presenter
 * and stores it in the controller through SettingsInjector. No value is cached, so every inject
 * reaches the AppComponent again and receives a new presenter.
 */
package com.sytania.merchant.splash.di;

import com.sytania.merchant.data.ErrorHandler;
import com.sytania.merchant.data.MerchantRepository;
import com.sytania.merchant.data.TokenHolder;
import com.sytania.merchant.provider.AppComponent;
import com.sytania.merchant.settings.SettingsInjector;
import com.sytania.merchant.settings.SplashController;

import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds a SplashPresenter from an AppComponent and writes it into each SplashController passed to
 * inject.
 */
public final class SplashComponent implements SplashInjector {
  /**
   * Each of these six provider fields defers to an AppComponent getter on every get(); none holds
   * a resolved value.
   */
  private Provider<MerchantRepository> repositoryProvider;

  private Provider<TokenHolder> tokenHolderProvider;

  private Provider<ErrorHandler> errorHandlerProvider;

  private Provider<Scheduler> ioSchedulerProvider;

  private Provider<Scheduler> computationSchedulerProvider;

  private Provider<Scheduler> mainThreadSchedulerProvider;

  private final SplashModule splashModule;

  private SplashComponent(SplashModule splashModuleParam, AppComponent appComponentParam) {
    this.splashModule = splashModuleParam;
    initialize(appComponentParam);
  }

  public static SplashComponentBuilder builder() {
    return new SplashComponentBuilder();
  }

  /**
   * The order of these assignments does not matter, because the constructors only store the
   * component; the values are first read during inject.
   */
  private void initialize(final AppComponent appComponentParam) {
    this.repositoryProvider = new RepositoryProvider(appComponentParam);
    this.tokenHolderProvider = new TokenHolderProvider(appComponentParam);
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponentParam);
    // SplashModule takes the schedulers as io, computation, ui, in that order.
    this.ioSchedulerProvider = new IoSchedulerProvider(appComponentParam);
    this.computationSchedulerProvider = new ComputationSchedulerProvider(appComponentParam);
    this.mainThreadSchedulerProvider = new MainThreadSchedulerProvider(appComponentParam);
  }

  /**
   * The six values are fetched left to right on each call. The three Scheduler arguments share a
   * type, so their positions alone decide which one SplashModule receives. A null presenter throws
   * NullPointerException before SettingsInjector runs.
   */
  private SplashController injectSplashController(SplashController instance) {
    // A new presenter is built on every inject.
    SettingsInjector.injectPresenter(instance, Preconditions.checkNotNull(splashModule.providePresenter(repositoryProvider.get(), tokenHolderProvider.get(), errorHandlerProvider.get(), ioSchedulerProvider.get(), computationSchedulerProvider.get(), mainThreadSchedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  @Override
  public void inject(SplashController controller) {
    // The controller returned by injectSplashController is discarded; the caller's object is
    // changed in place.
    injectSplashController(controller);
  }

  public static final class SplashComponentBuilder {
    private SplashModule splashModule;

    private AppComponent appComponent;

    private SplashComponentBuilder() {
    }

    /**
     * Passing null throws NullPointerException at once; only leaving the module unset triggers the
     * default in build().
     */
    public SplashComponentBuilder module(SplashModule splashModule) {
      this.splashModule = Preconditions.checkNotNull(splashModule);
      return this;
    }

    public SplashComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * build() can be called repeatedly, and each call makes a new component. Once a default module
     * is created, the builder keeps it and reuses it in later builds.
     */
    public SplashInjector build() {
      // A missing module falls back to a new SplashModule, while appComponent gets no default.
      if (splashModule == null) {
        this.splashModule = new SplashModule();
      }
      // Throws IllegalStateException when appComponent() was never called.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new SplashComponent(splashModule, appComponent);
    }
  }

  /**
   * All six provider classes share this shape. Each holds the AppComponent and calls one getter
   * per get(), turning a null result into a NullPointerException with the component-method
   * message.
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

  private static class TokenHolderProvider implements Provider<TokenHolder> {
    private final AppComponent appComponent;

    TokenHolderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TokenHolder get() {
      return Preconditions.checkNotNull(appComponent.getTokenHolder(), "Cannot return null from a non-@Nullable component method");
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
   * The three scheduler providers have the same type and differ only in which getter they call.
   * Mixing up these classes in initialize would still compile.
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
