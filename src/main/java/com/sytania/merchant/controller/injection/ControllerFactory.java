/*
 * Supplies a MainPresenter made by a MainPresenterFactory module. Both get() and the static
 * providePresenter end in the module's createPresenter. The static path lets a caller that already
 * holds a TokenHolder skip the provider. No presenter is kept, so repeated get() calls ask the
 * module again unless a caller wraps this factory in a caching provider.
 */
package com.sytania.merchant.controller.injection;

import com.sytania.merchant.data.TokenHolder;
import com.sytania.merchant.controller.MainPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a MainPresenter through the module's createPresenter, reading the TokenHolder from
 * tokenHolderProvider at each get().
 */
public final class ControllerFactory implements Factory<MainPresenter> {
    private final MainPresenterFactory fragmentModule;
    private final Provider<TokenHolder> tokenHolderProvider;

    public ControllerFactory(MainPresenterFactory fragmentModule,
                             Provider<TokenHolder> tokenHolderProvider) {
        this.fragmentModule = fragmentModule;
        this.tokenHolderProvider = tokenHolderProvider;
    }

    /**
     * Same as the constructor: the arguments are stored as given, and a null module only surfaces
     * once get() calls createPresenter.
     */
    public static ControllerFactory create(MainPresenterFactory fragmentModule,
                                           Provider<TokenHolder> tokenHolderProvider) {
        return new ControllerFactory(fragmentModule, tokenHolderProvider);
    }

    /**
     * The module's result passes through Preconditions.checkNotNull with the null-result message before it is returned.
     */
    public static MainPresenter providePresenter(MainPresenterFactory fragmentModule,
                                                        TokenHolder tokenHolder) {

        MainPresenter presenter = fragmentModule.createPresenter(tokenHolder);
        Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }

    @Override
    public MainPresenter get() {
        return providePresenter(this.fragmentModule, this.tokenHolderProvider.get());
    }
}
