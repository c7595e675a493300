/*
 * Supplies a NotificationHandler from AppModule.provideNotificationHandler, given a Context. get()
 * reads the Context from contextProvider on every call and hands it to the static
 * provideNotificationHandler, which throws NullPointerException if the module returns null. No
 * handler is kept, so each get() reaches the module again.
 */
package com.sytania.merchant.provider;

import android.content.Context;

import com.sytania.merchant.util.NotificationHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationHandlerFactory implements Factory<NotificationHandler> {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    public NotificationHandlerFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    /**
     * Stores both arguments as given; the Context provider is not queried until get().
     */
    public static NotificationHandlerFactory create(AppModule module, Provider<Context> contextProvider) {
        return new NotificationHandlerFactory(module, contextProvider);
    }

    public static NotificationHandler provideNotificationHandler(AppModule module, Context context) {
        NotificationHandler notificationHandler = module.provideNotificationHandler(context);
        Preconditions.checkNotNull(notificationHandler, "Cannot return null from a non-@Nullable @Provides method");
        return notificationHandler;
    }

    @Override
    public NotificationHandler get() {
        return provideNotificationHandler(this.module, this.contextProvider.get());
    }
}
