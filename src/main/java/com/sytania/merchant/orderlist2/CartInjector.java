/*
 * Writes a presenter and a permission handler into a controller's package-visible fields.
 * DaggerCartComponent calls both setters on every inject.
 */
package com.sytania.merchant.orderlist2;

import com.sytania.merchant.util.permission.PermissionHandler;
import com.sytania.merchant.ui.orders.orderlist2.OrderListPresenter;

public final class CartInjector {
  public static void injectPresenter(OrderListController instance, OrderListPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectPermissionHandler(OrderListController instance, PermissionHandler permissionHandler) {
    instance.permissionHandler = permissionHandler;
  }
}
