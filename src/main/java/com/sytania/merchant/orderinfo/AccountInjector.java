/*
 * Writes dependencies straight into OrderInfoController's presenter and permissionHandler fields,
 * one static setter per field, with no null checks.
 */
package com.sytania.merchant.orderinfo;

import com.sytania.merchant.util.permission.PermissionHandler;

public final class AccountInjector {

    public static void injectPermissionHandler(OrderInfoController controller, PermissionHandler permissionHandler){
        controller.permissionHandler = permissionHandler;
    }

    public static void injectPresenter(OrderInfoController controller, OrderInfoPresenter presenter){
        controller.presenter = presenter;
    }

}
