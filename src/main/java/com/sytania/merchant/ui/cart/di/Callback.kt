package com.sytania.merchant.ui.cart.di

import com.sytania.merchant.orderlist2.OrderListController

/**
 * Receives an OrderListController through its single method, accept.
 */
interface Callback {

    fun accept(controller: OrderListController)

}
