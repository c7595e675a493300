/*
 * Writes injected values straight into a LoginController's fields, one static method per field;
 * nothing is checked for null here.
 */
package com.sytania.merchant.injection;

import com.sytania.merchant.util.permission.PermissionHandler;

public final class ScreenInjector {

    /**
     * Overwrites any presenter the screen already holds.
     */
    public static void injectPresenter(LoginController screen, LoginPresenter presenter) {
        screen.presenter = presenter;
    }

    /**
     * Sets permissionHandler; each call replaces the previous value.
     */
    public static void injectPermissionHandler(LoginController screen, PermissionHandler permissionHandler) {
        screen.permissionHandler = permissionHandler;
    }
}
