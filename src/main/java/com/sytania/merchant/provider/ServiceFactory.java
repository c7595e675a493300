package com.sytania.merchant.provider;

import f.a.b;
import f.a.d_2;

import j.h0.a;

/**
 * Every get() asks the module again; this class keeps no instance.
 */
public final class ServiceFactory implements b<a> {
    private final AppModule component;

    public ServiceFactory(AppModule component) {
        this.component = component;
    }

    public static ServiceFactory create(AppModule component) {
        return new ServiceFactory(component);
    }

    /**
     * The module's result passes through d_2.c with the null-result message before it is returned.
     */
    public static a provideService(AppModule component) {
        a service = component.provideLoggingInterceptor();
        d_2.c(service, "Cannot return null from a non-@Nullable @Provides method");
        return (a) service;
    }

    @Override
    public a get() {
        return provideService(this.component);
    }
}
