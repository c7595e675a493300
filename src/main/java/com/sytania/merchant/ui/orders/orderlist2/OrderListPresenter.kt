package com.sytania.merchant.ui.orders.orderlist2

import com.sytania.merchant.base.Presenter

/**
 * Presenter for OrderListView, adding refresh and order-opening actions.
 */
interface OrderListPresenter : Presenter<OrderListView> {
    fun onRefresh()
    fun openOrder(orderId: String)
}
