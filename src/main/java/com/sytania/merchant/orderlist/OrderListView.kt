/*
 * Rendering and navigation calls the order list presenter makes on its screen: showItems replaces
 * all rows, while updateItems appends one page.
 */
package com.sytania.merchant.orderlist

import com.sytania.merchant.base.BaseView
import eu.davidea.flexibleadapter.items.IFlexible

interface OrderListView : BaseView {

    fun enableLoadMore()

    fun showError(message: String)

    fun showRefreshing()

    fun hideRefreshing()

    fun showItems(items: List<IFlexible<*>>)

    fun showEmpty()

    fun openOrderDetails(orderId: String)

    fun updateItems(items: List<IFlexible<*>>)

}
