package com.sytania.merchant.orderlist2;

import com.sytania.merchant.util.permission.PermissionHandler;
import com.sytania.merchant.ui.orders.orderlist2.OrderListPresenter;

public final class CartInjector {
  /**
   * Overwrites the presenter field; each call replaces the previous value.
   */
  public static void injectData(OrderListController instance, OrderListPresenter data) {
    instance.presenter = data;
  }

  /**
   * Overwrites the handler field; each call replaces the previous value.
   */
  public static void injectNavigator(OrderListController instance, PermissionHandler navigator) {
    instance.permissionHandler = navigator;
  }
}
