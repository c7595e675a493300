package com.sytania.merchant.orders.di

import com.sytania.merchant.orderlist.OrderListController

interface OrderListCallback {
    /**
     * Hands an OrderListController to whatever implements this callback.
     */
    fun deliver(controller: OrderListController)
}
