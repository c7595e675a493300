package com.sytania.merchant.controller;

public final class ControllerInjector {

    /**
     * The presenter field is assigned directly.
     */
    public static void injectPresenter(MainController controller,
                                        MainPresenter presenter) {
        controller.presenter = presenter;
    }
}
