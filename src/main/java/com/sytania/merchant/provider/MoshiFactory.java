package com.sytania.merchant.provider;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MoshiFactory implements Factory<Moshi> {
    private final AppModule component;

    public MoshiFactory(AppModule component) {
        this.component = component;
    }

    public static MoshiFactory create(AppModule component) {
        return new MoshiFactory(component);
    }

    /**
     * Nothing is cached here: every get() and every direct call runs component.provideMoshi()
     * again.
     */
    public static Moshi provideMoshi(AppModule component) {
        Moshi moshi = component.provideMoshi();
        Preconditions.checkNotNull(moshi, "Cannot return null from a non-@Nullable @Provides method");
        return moshi;
    }

    @Override
    public Moshi get() {
        return provideMoshi(this.component);
    }
}
