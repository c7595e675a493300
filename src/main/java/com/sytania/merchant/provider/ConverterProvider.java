package com.sytania.merchant.provider;

import com.squareup.moshi.s;

import f.a.b;
import f.a.d_2;

import retrofit2.w.a.a;

public final class ConverterProvider implements b<a> {
    private final AppModule component;
    private final i.a.a<s> moshiProvider;

    public ConverterProvider(AppModule component, i.a.a<s> moshiProvider) {
        this.component = component;
        this.moshiProvider = moshiProvider;
    }

    public static ConverterProvider create(AppModule component, i.a.a<s> moshiProvider) {
        return new ConverterProvider(component, moshiProvider);
    }

    /**
     * The Moshi instance is passed in rather than built here, so the converter gets whatever
     * configuration moshiProvider supplies.
     */
    public static a provideConverter(AppModule component, s moshi) {
        a converter = component.provideMoshiConverterFactory(moshi);
        d_2.c(converter, "Cannot return null from a non-@Nullable @Provides method");
        return (a) converter;
    }

    @Override
    public a get() {
        // moshiProvider is read again on each get().
        return provideConverter(this.component, this.moshiProvider.get());
    }
}
