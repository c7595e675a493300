package com.sytania.merchant.provider;

import com.squareup.moshi.s;

import f.a.b;
import f.a.d_2;

public final class MoshiFactory implements b<s> {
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
    public static s provideMoshi(AppModule component) {
        s moshi = component.provideMoshi();
        d_2.c(moshi, "Cannot return null from a non-@Nullable @Provides method");
        return (s) moshi;
    }

    @Override
    public s get() {
        return provideMoshi(this.component);
    }
}
