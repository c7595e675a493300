package com.sytania.merchant.ui.cart.di

import com.sytania.merchant.orderlist2.OrderListController

/**
 * Injects an OrderListController through its single method, inject.
 */
interface CartComponent {

    fun inject(controller: OrderListController)

}
