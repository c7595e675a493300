package com.sytania.merchant.injection;

import com.sytania.merchant.util.permission.PermissionHandler;

/**
 * Fields are written directly, so LoginController's fields must stay visible to this package.
 */
public final class ScreenInjector {

    public static void injectPresenter(LoginController screen, LoginPresenter presenter) {
        screen.presenter = presenter;
    }

    /**
     * This sets permissionHandler, whatever the parameter is called.
     */
    public static void injectAnalytics(LoginController screen, PermissionHandler analytics) {
        screen.permissionHandler = analytics;
    }
}
