/*
 * Supplies a Retrofit MoshiConverterFactory made by AppModule.provideMoshiConverterFactory from a
 * Moshi taken from moshiProvider. get() routes through the static provideConverter, which throws
 * NullPointerException if the module returns null. No converter is cached here.
 */
package com.sytania.merchant.provider;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.moshi.MoshiConverterFactory;
import javax.inject.Provider;

public final class ConverterProvider implements Factory<MoshiConverterFactory> {
    private final AppModule module;
    private final Provider<Moshi> moshiProvider;

    public ConverterProvider(AppModule module, Provider<Moshi> moshiProvider) {
        this.module = module;
        this.moshiProvider = moshiProvider;
    }

    public static ConverterProvider create(AppModule module, Provider<Moshi> moshiProvider) {
        return new ConverterProvider(module, moshiProvider);
    }

    public static MoshiConverterFactory provideConverter(AppModule module, Moshi moshi) {
        MoshiConverterFactory converter = module.provideMoshiConverterFactory(moshi);
        Preconditions.checkNotNull(converter, "Cannot return null from a non-@Nullable @Provides method");
        return converter;
    }

    @Override
    public MoshiConverterFactory get() {
        // A Moshi is requested on every call unless moshiProvider itself caches.
        return provideConverter(this.module, this.moshiProvider.get());
    }
}
