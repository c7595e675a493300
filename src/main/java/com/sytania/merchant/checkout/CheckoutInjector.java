/*
 * Sets a StopListController's presenter field directly from outside that class.
 */
package com.sytania.merchant.checkout;

public final class CheckoutInjector {

    public static void injectPresenter(StopListController controller, StopListPresenter presenter){
        controller.presenter = presenter;
    }

}
