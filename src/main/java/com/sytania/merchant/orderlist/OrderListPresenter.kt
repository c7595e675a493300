/*
 * Actions the order list screen asks of its presenter, plus attachment from Presenter.
 */
package com.sytania.merchant.orderlist

import com.sytania.merchant.base.Presenter

interface OrderListPresenter : Presenter<OrderListView> {

    fun refresh()

    fun openOrder(id: String)

    fun loadPage(page: Int)

}
