package com.sytania.merchant.controller.injection;

import com.sytania.merchant.data.TokenHolder;
import com.sytania.merchant.provider.AppComponent;
import com.sytania.merchant.controller.ControllerInjector;
import com.sytania.merchant.controller.MainController;
import com.sytania.merchant.controller.MainPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * This keeps no AppComponent field. Only TokenHolderProvider holds the AppComponent, to read the
 * TokenHolder.
 */
public final class DaggerFragmentComponent implements FragmentComponent {
    private Provider<MainPresenter> presenterProvider;
    private Provider<TokenHolder> tokenHolderProvider;

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private MainPresenterFactory fragmentModule;
        private AppComponent component;

        public Builder component(AppComponent appComponent) {
            Preconditions.checkNotNull(appComponent);
            this.component = appComponent;
            return this;
        }

        /**
         * The AppComponent must be set. A missing fragmentModule is replaced by a new
         * MainPresenterFactory.
         */
        public FragmentComponent build() {
            if (this.fragmentModule == null) {
                this.fragmentModule = new MainPresenterFactory();
            }
            Preconditions.checkBuilderRequirement(this.component, AppComponent.class);
            return new DaggerFragmentComponent(this.fragmentModule, this.component);
        }

        public Builder fragmentModule(MainPresenterFactory fragmentModule) {
            Preconditions.checkNotNull(fragmentModule);
            this.fragmentModule = fragmentModule;
            return this;
        }

        private Builder() {
        }
    }

    private void initialize(MainPresenterFactory fragmentModule, AppComponent appComponent) {
        this.tokenHolderProvider = new TokenHolderProvider(appComponent);
        // the presenter is created once and then reused by this component
        this.presenterProvider = DoubleCheck.provider(ControllerFactory.create(fragmentModule, tokenHolderProvider));
    }

    @Override
    public void inject(MainController host) {
        // Each host gets its presenter from presenterProvider; the returned host is not used
        // here.
        injectHost(host);
    }

    private MainController injectHost(MainController host) {
        ControllerInjector.injectPresenter(host, this.presenterProvider.get());
        return host;
    }

    private DaggerFragmentComponent(MainPresenterFactory fragmentModule, AppComponent appComponent) {
        initialize(fragmentModule, appComponent);
    }

    /**
     * Reads the TokenHolder from the AppComponent on each get(); a null result goes through Preconditions.checkNotNull
     * with the message.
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
}
