/*
 * Sets an order list controller's package-visible presenter field.
 */
package com.sytania.merchant.orderlist;

public final class PageInjector {
  public static void injectPresenter(OrderListController instance, OrderListPresenter presenter) {
    instance.presenter = presenter;
  }
}
