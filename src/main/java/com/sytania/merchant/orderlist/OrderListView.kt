package com.sytania.merchant.orderlist

import com.sytania.merchant.base.BaseView
import eu.davidea.flexibleadapter.items.IFlexible as f_2

interface OrderListView : BaseView {

    fun enableLoadMore()

    fun showError(message: String)

    fun showRefreshing()

    fun hideRefreshing()

    fun showItems(items: List<f_2<*>>)

    fun showEmpty()

    fun openOrderDetails(orderId: String)

    /**
     * Receives only the newly loaded page, while showItems receives the full list.
     */
    fun updateItems(items: List<f_2<*>>)

}
