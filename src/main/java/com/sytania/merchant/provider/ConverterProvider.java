package com.sytania.merchant.provider;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.moshi.MoshiConverterFactory;
import javax.inject.Provider;

public final class ConverterProvider implements Factory<MoshiConverterFactory> {
    private final AppModule component;
    private final Provider<Moshi> moshiProvider;

    public ConverterProvider(AppModule component, Provider<Moshi> moshiProvider) {
        this.component = component;
        this.moshiProvider = moshiProvider;
    }

    public static ConverterProvider create(AppModule component, Provider<Moshi> moshiProvider) {
        return new ConverterProvider(component, moshiProvider);
    }

    /**
     * The Moshi instance is passed in rather than built here, so the converter gets whatever
     * configuration moshiProvider supplies.
     */
    public static MoshiConverterFactory provideConverter(AppModule component, Moshi moshi) {
        MoshiConverterFactory converter = component.provideMoshiConverterFactory(moshi);
        Preconditions.checkNotNull(converter, "Cannot return null from a non-@Nullable @Provides method");
        return converter;
    }

    @Override
    public MoshiConverterFactory get() {
        // moshiProvider is read again on each get().
        return provideConverter(this.component, this.moshiProvider.get());
    }
}
