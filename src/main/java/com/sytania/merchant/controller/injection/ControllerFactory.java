package com.sytania.merchant.controller.injection;

import com.sytania.merchant.data.TokenHolder;
import com.sytania.merchant.controller.MainPresenter;

/**
 * Builds a MainPresenter through the module's createClient, reading the TokenHolder from
 * sessionProvider at each get().
 */
public final class ControllerFactory implements f.a.b<MainPresenter> {
    private final TokenClientFactory fragmentModule;
    private final i.a.a<TokenHolder> sessionProvider;

    public ControllerFactory(TokenClientFactory fragmentModule,
                             i.a.a<TokenHolder> sessionProvider) {
        this.fragmentModule = fragmentModule;
        this.sessionProvider = sessionProvider;
    }

    public static ControllerFactory create(TokenClientFactory fragmentModule,
                                           i.a.a<TokenHolder> sessionProvider) {
        return new ControllerFactory(fragmentModule, sessionProvider);
    }

    /**
     * The module's result passes through d_2.c with the null-result message before it is returned.
     */
    public static MainPresenter provideController(TokenClientFactory fragmentModule,
                                                        TokenHolder session) {

        MainPresenter client = fragmentModule.createClient(session);
        f.a.d_2.c(client, "Cannot return null from a non-@Nullable @Provides method");
        return client;
    }

    @Override
    public MainPresenter get() {
        return provideController(this.fragmentModule, this.sessionProvider.get());
    }
}
