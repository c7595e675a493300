package com.sytania.merchant.controller;

public final class ControllerInjector {

    /**
     * The presenter field is assigned directly; the parameter named view holds the MainPresenter.
     */
    public static void injectController(MainController controller,
                                        MainPresenter view) {
        controller.presenter = view;
    }
}
