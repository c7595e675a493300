package com.sytania.merchant;

import com.sytania.merchant.util.NotificationHandler;

public final class AppNotificationInjector {
  public static void setNotificationHandler(SytaNiaApp app, NotificationHandler handler) {
    // Writes the field directly; the lateinit property's field is public.
    app.notificationHandler = handler;
  }
}
