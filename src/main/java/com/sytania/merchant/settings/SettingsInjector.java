/*
 * Assigns a SplashPresenter directly to a SplashController's presenter field, without checks.
 */
package com.sytania.merchant.settings;

public final class SettingsInjector {
    public static void injectPresenter(SplashController controller, SplashPresenter presenter){
        controller.presenter = presenter;
    }
}
