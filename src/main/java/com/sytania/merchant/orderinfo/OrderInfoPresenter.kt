/*
 * Presenter for OrderInfoView, driven by an order id and three user actions.
 */
package com.sytania.merchant.orderinfo

import com.sytania.merchant.base.Presenter

interface OrderInfoPresenter : Presenter<OrderInfoView> {
    fun setOrderId(orderId: String)
    fun decline()
    fun advance()
    fun reload()
}
