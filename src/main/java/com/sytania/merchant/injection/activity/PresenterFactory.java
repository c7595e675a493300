/*
 * Builds a LoginPresenter from a LoginPresenterFactory module and six dependency providers. get()
 * pulls one value from each provider in constructor order and passes them to the static
 * providePresenter. providePresenter calls the module's createPresenter and throws
 * NullPointerException on a null result. A caller that wants a single presenter wraps this factory
 * in a caching provider, as DaggerActivityComponent does with DoubleCheck.
 */
package com.sytania.merchant.injection.activity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sytania.merchant.data.ErrorHandler;
import com.sytania.merchant.data.MerchantRepository;
import com.sytania.merchant.data.TokenHolder;
import com.sytania.merchant.injection.LoginPresenter;

import io.reactivex.Scheduler;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Holds the module and six providers and calls the module's createPresenter on every get(). It keeps no
 * presenter itself.
 */
public final class PresenterFactory implements Factory<LoginPresenter> {
    /**
     * Fields are declared in a different order from the constructor parameters; only the
     * constructor's parameter order fixes which Scheduler is which.
     */
    private final Provider<Scheduler> ioSchedulerProvider;
    private final Provider<ErrorHandler> errorHandlerProvider;
    private final Provider<FirebaseInstanceId> instanceIdProvider;
    private final LoginPresenterFactory module;
    private final Provider<Scheduler> mainThreadSchedulerProvider;
    private final Provider<MerchantRepository> repositoryProvider;
    private final Provider<TokenHolder> tokenHolderProvider;

    /**
     * Argument order matters: mainThreadSchedulerProvider and ioSchedulerProvider both give a
     * Scheduler, so swapping them still compiles but reverses main thread and io.
     */
    public PresenterFactory(LoginPresenterFactory module, Provider<MerchantRepository> repositoryProvider, Provider<TokenHolder> tokenHolderProvider, Provider<ErrorHandler> errorHandlerProvider, Provider<FirebaseInstanceId> instanceIdProvider, Provider<Scheduler> mainThreadSchedulerProvider, Provider<Scheduler> ioSchedulerProvider) {
        // Providers are stored, not called; nothing is fetched until get().
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.tokenHolderProvider = tokenHolderProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.instanceIdProvider = instanceIdProvider;
        this.mainThreadSchedulerProvider = mainThreadSchedulerProvider;
        this.ioSchedulerProvider = ioSchedulerProvider;
    }

    /**
     * Static twin of the constructor with the same parameter order, so the same Scheduler caveat
     * applies.
     */
    public static PresenterFactory create(LoginPresenterFactory module, Provider<MerchantRepository> repositoryProvider, Provider<TokenHolder> tokenHolderProvider, Provider<ErrorHandler> errorHandlerProvider, Provider<FirebaseInstanceId> instanceIdProvider, Provider<Scheduler> mainThreadSchedulerProvider, Provider<Scheduler> ioSchedulerProvider) {
        return new PresenterFactory(module, repositoryProvider, tokenHolderProvider, errorHandlerProvider, instanceIdProvider, mainThreadSchedulerProvider, ioSchedulerProvider);
    }

    /**
     * The module's result passes through Preconditions.checkNotNull with the null-result message. mainThread and io
     * reach createPresenter in that order.
     */
    public static LoginPresenter providePresenter(LoginPresenterFactory module, MerchantRepository repository, TokenHolder tokenHolder, ErrorHandler errorHandler, FirebaseInstanceId instanceId, Scheduler mainThread, Scheduler io) {
        LoginPresenter presenter = module.createPresenter(repository, tokenHolder, errorHandler, instanceId, mainThread, io);
        Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }

    @Override
    public LoginPresenter get() {
        // Each call queries the six providers left to right, following Java's argument evaluation
        // order. So if errorHandlerProvider throws, the instance id and both schedulers are never
        // fetched and the module is not called.
        return providePresenter(this.module, this.repositoryProvider.get(), this.tokenHolderProvider.get(), this.errorHandlerProvider.get(), this.instanceIdProvider.get(), this.mainThreadSchedulerProvider.get(), this.ioSchedulerProvider.get());
    }
}
