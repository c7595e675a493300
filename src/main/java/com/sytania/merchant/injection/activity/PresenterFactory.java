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
 * Holds seven providers and calls the module's createPresenter on every get(). It keeps no
 * presenter itself.
 */
public final class PresenterFactory implements Factory<LoginPresenter> {
    private final Provider<Scheduler> dispatcherProvider;
    private final Provider<ErrorHandler> errorHandlerProvider;
    private final Provider<FirebaseInstanceId> instanceIdProvider;
    private final LoginPresenterFactory module;
    private final Provider<Scheduler> schedulerProvider;
    private final Provider<MerchantRepository> repositoryProvider;
    private final Provider<TokenHolder> sessionProvider;

    /**
     * Argument order matters: schedulerProvider and dispatcherProvider are both Scheduler, so swapping
     * them still compiles but reverses io and main thread.
     */
    public PresenterFactory(LoginPresenterFactory module, Provider<MerchantRepository> userRepositoryProvider, Provider<TokenHolder> sessionProvider, Provider<ErrorHandler> errorHandlerProvider, Provider<FirebaseInstanceId> instanceIdProvider, Provider<Scheduler> schedulerProvider, Provider<Scheduler> dispatcherProvider) {
        this.module = module;
        this.repositoryProvider = userRepositoryProvider;
        this.sessionProvider = sessionProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.instanceIdProvider = instanceIdProvider;
        this.schedulerProvider = schedulerProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static PresenterFactory create(LoginPresenterFactory module, Provider<MerchantRepository> userRepositoryProvider, Provider<TokenHolder> sessionProvider, Provider<ErrorHandler> errorHandlerProvider, Provider<FirebaseInstanceId> instanceIdProvider, Provider<Scheduler> schedulerProvider, Provider<Scheduler> dispatcherProvider) {
        return new PresenterFactory(module, userRepositoryProvider, sessionProvider, errorHandlerProvider, instanceIdProvider, schedulerProvider, dispatcherProvider);
    }

    /**
     * The module's result passes through Preconditions.checkNotNull with the null-result message. io and mainThread
     * reach createPresenter in that order.
     */
    public static LoginPresenter provideActivityPresenter(LoginPresenterFactory module, MerchantRepository userRepository, TokenHolder session, ErrorHandler errorHandler, FirebaseInstanceId instanceId, Scheduler io, Scheduler mainThread) {
        LoginPresenter presenter = module.createPresenter(userRepository, session, errorHandler, instanceId, io, mainThread);
        Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }

    @Override
    public LoginPresenter get() {
        // Every provider is queried on each call, in parameter order.
        return provideActivityPresenter(this.module, this.repositoryProvider.get(), this.sessionProvider.get(), this.errorHandlerProvider.get(), this.instanceIdProvider.get(), this.schedulerProvider.get(), this.dispatcherProvider.get());
    }
}
