/*
 * Supplies the Moshi built by AppModule.provideMoshi(), with no other dependencies. get()
 * delegates to the static provideMoshi, which throws NullPointerException if the module returns
 * null.
 */
package com.sytania.merchant.provider;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MoshiFactory implements Factory<Moshi> {
    private final AppModule module;

    public MoshiFactory(AppModule module) {
        this.module = module;
    }

    /**
     * Same as the constructor; the module is stored, not called.
     */
    public static MoshiFactory create(AppModule module) {
        return new MoshiFactory(module);
    }

    /**
     * Nothing is cached here: every get() and every direct call runs module.provideMoshi()
     * again.
     */
    public static Moshi provideMoshi(AppModule module) {
        Moshi moshi = module.provideMoshi();
        Preconditions.checkNotNull(moshi, "Cannot return null from a non-@Nullable @Provides method");
        return moshi;
    }

    @Override
    public Moshi get() {
        return provideMoshi(this.module);
    }
}
