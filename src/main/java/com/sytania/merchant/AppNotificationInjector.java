package com.sytania.merchant;

import com.sytania.merchant.util.NotificationHandler;

public final class AppNotificationInjector {
  public static void setNotificationHandler(SytaNiaApp app, NotificationHandler handler) {
    // Writes the field directly. This class is in SytaNiaApp's package, so a package-private field
    // is reachable.
    app.notificationHandler = handler;
  }
}
