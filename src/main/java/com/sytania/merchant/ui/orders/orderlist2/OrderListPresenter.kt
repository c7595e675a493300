package com.sytania.merchant.ui.orders.orderlist2

import com.sytania.merchant.base.Presenter

/**
 * Presenter for OrderListView, adding refresh and query search actions.
 */
interface OrderListPresenter : Presenter<OrderListView> {
    fun onRefresh()
    fun onSearch(query: String)
}
