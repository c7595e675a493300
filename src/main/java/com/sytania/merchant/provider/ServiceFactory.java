package com.sytania.merchant.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Every get() asks the module again; this class keeps no instance.
 */
public final class ServiceFactory implements Factory<HttpLoggingInterceptor> {
    private final AppModule component;

    public ServiceFactory(AppModule component) {
        this.component = component;
    }

    public static ServiceFactory create(AppModule component) {
        return new ServiceFactory(component);
    }

    /**
     * The module's result passes through Preconditions.checkNotNull with the null-result message before it is returned.
     */
    public static HttpLoggingInterceptor provideService(AppModule component) {
        HttpLoggingInterceptor service = component.provideLoggingInterceptor();
        Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
        return service;
    }

    @Override
    public HttpLoggingInterceptor get() {
        return provideService(this.component);
    }
}
