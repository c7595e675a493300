package com.sytania.merchant.controller.injection;

import com.sytania.merchant.data.TokenHolder;
import com.sytania.merchant.controller.MainPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a MainPresenter through the module's createPresenter, reading the TokenHolder from
 * sessionProvider at each get().
 */
public final class ControllerFactory implements Factory<MainPresenter> {
    private final MainPresenterFactory fragmentModule;
    private final Provider<TokenHolder> sessionProvider;

    public ControllerFactory(MainPresenterFactory fragmentModule,
                             Provider<TokenHolder> sessionProvider) {
        this.fragmentModule = fragmentModule;
        this.sessionProvider = sessionProvider;
    }

    public static ControllerFactory create(MainPresenterFactory fragmentModule,
                                           Provider<TokenHolder> sessionProvider) {
        return new ControllerFactory(fragmentModule, sessionProvider);
    }

    /**
     * The module's result passes through Preconditions.checkNotNull with the null-result message before it is returned.
     */
    public static MainPresenter provideController(MainPresenterFactory fragmentModule,
                                                        TokenHolder session) {

        MainPresenter client = fragmentModule.createPresenter(session);
        Preconditions.checkNotNull(client, "Cannot return null from a non-@Nullable @Provides method");
        return client;
    }

    @Override
    public MainPresenter get() {
        return provideController(this.fragmentModule, this.sessionProvider.get());
    }
}
