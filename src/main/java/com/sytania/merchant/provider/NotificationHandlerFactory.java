package com.sytania.merchant.provider;

import android.content.Context;

import com.sytania.merchant.util.NotificationHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Neither the module nor the context provider is checked here, so a null one only fails when get()
 * runs.
 */
public final class NotificationHandlerFactory implements Factory<NotificationHandler> {
    private final AppModule component;
    private final Provider<Context> contextProvider;

    public NotificationHandlerFactory(AppModule component, Provider<Context> contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static NotificationHandlerFactory create(AppModule component, Provider<Context> contextProvider) {
        return new NotificationHandlerFactory(component, contextProvider);
    }

    public static NotificationHandler provideNotificationHandler(AppModule component, Context context) {
        NotificationHandler notificationHandler = component.provideNotificationHandler(context);
        Preconditions.checkNotNull(notificationHandler, "Cannot return null from a non-@Nullable @Provides method");
        return notificationHandler;
    }

    @Override
    public NotificationHandler get() {
        // The context is resolved at get() time, not at construction, so building this factory
        // never touches it.
        return provideNotificationHandler(this.component, this.contextProvider.get());
    }
}
