/*
 * Dagger factory that hands out the logging interceptor made by AppModule, with each get() calling
 * the module again through the static provider.
 */
package com.sytania.merchant.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
    private final AppModule module;

    public LoggingInterceptorFactory(AppModule module) {
        this.module = module;
    }

    public static LoggingInterceptorFactory create(AppModule module) {
        return new LoggingInterceptorFactory(module);
    }

    /**
     * The module's result passes through Preconditions.checkNotNull with the null-result message before it is returned.
     */
    public static HttpLoggingInterceptor provideLoggingInterceptor(AppModule module) {
        HttpLoggingInterceptor interceptor = module.provideLoggingInterceptor();
        // A null from the module throws a NullPointerException carrying this message instead of
        // reaching the caller.
        Preconditions.checkNotNull(interceptor, "Cannot return null from a non-@Nullable @Provides method");
        return interceptor;
    }

    @Override
    public HttpLoggingInterceptor get() {
        // Each call asks the module anew, and the module builds a new interceptor at the BASIC
        // level.
        return provideLoggingInterceptor(this.module);
    }
}
