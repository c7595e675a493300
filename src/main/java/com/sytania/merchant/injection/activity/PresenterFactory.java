package com.sytania.merchant.injection.activity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sytania.merchant.data.ErrorHandler;
import com.sytania.merchant.data.MerchantRepository;
import com.sytania.merchant.data.TokenHolder;
import com.sytania.merchant.injection.LoginPresenter;

import h.a.k_2;

/**
 * Holds seven providers and calls the module's createPresenter on every get(). It keeps no
 * presenter itself.
 */
public final class PresenterFactory implements f.a.b<LoginPresenter> {
    private final i.a.a<k_2> dispatcherProvider;
    private final i.a.a<ErrorHandler> errorHandlerProvider;
    private final i.a.a<FirebaseInstanceId> instanceIdProvider;
    private final LoginPresenterFactory module;
    private final i.a.a<k_2> schedulerProvider;
    private final i.a.a<MerchantRepository> repositoryProvider;
    private final i.a.a<TokenHolder> sessionProvider;

    /**
     * Argument order matters: schedulerProvider and dispatcherProvider are both k_2, so swapping
     * them still compiles but reverses io and main thread.
     */
    public PresenterFactory(LoginPresenterFactory module, i.a.a<MerchantRepository> userRepositoryProvider, i.a.a<TokenHolder> sessionProvider, i.a.a<ErrorHandler> errorHandlerProvider, i.a.a<FirebaseInstanceId> instanceIdProvider, i.a.a<k_2> schedulerProvider, i.a.a<k_2> dispatcherProvider) {
        this.module = module;
        this.repositoryProvider = userRepositoryProvider;
        this.sessionProvider = sessionProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.instanceIdProvider = instanceIdProvider;
        this.schedulerProvider = schedulerProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static PresenterFactory create(LoginPresenterFactory module, i.a.a<MerchantRepository> userRepositoryProvider, i.a.a<TokenHolder> sessionProvider, i.a.a<ErrorHandler> errorHandlerProvider, i.a.a<FirebaseInstanceId> instanceIdProvider, i.a.a<k_2> schedulerProvider, i.a.a<k_2> dispatcherProvider) {
        return new PresenterFactory(module, userRepositoryProvider, sessionProvider, errorHandlerProvider, instanceIdProvider, schedulerProvider, dispatcherProvider);
    }

    /**
     * The module's result passes through d_2.c with the null-result message. io and mainThread
     * reach createPresenter in that order.
     */
    public static LoginPresenter provideActivityPresenter(LoginPresenterFactory module, MerchantRepository userRepository, TokenHolder session, ErrorHandler errorHandler, FirebaseInstanceId instanceId, k_2 io, k_2 mainThread) {
        LoginPresenter presenter = module.createPresenter(userRepository, session, errorHandler, instanceId, io, mainThread);
        f.a.d_2.c(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }

    @Override
    public LoginPresenter get() {
        // Every provider is queried on each call, in parameter order.
        return provideActivityPresenter(this.module, this.repositoryProvider.get(), this.sessionProvider.get(), this.errorHandlerProvider.get(), this.instanceIdProvider.get(), this.schedulerProvider.get(), this.dispatcherProvider.get());
    }
}
