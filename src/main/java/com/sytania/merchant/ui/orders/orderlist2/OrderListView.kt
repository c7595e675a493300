/*
 * Lists the screen actions a presenter drives: order list, error text, loading, empty state and
 * opening one order.
 */
package com.sytania.merchant.ui.orders.orderlist2

import com.sytania.merchant.base.BaseView
import com.sytania.merchant.data.model.response.Order

interface OrderListView : BaseView {
    fun showOrderList(orderList: List<Order>)
    fun showError(error: String)
    fun openOrderDetails(orderId: String)
    fun hideLoading()
    fun showEmpty()
    fun showLoading()
}
