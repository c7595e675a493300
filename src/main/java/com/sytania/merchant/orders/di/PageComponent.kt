/*
 * Gives the order list screen's controller a single injection entry point.
 */
package com.sytania.merchant.orders.di

import com.sytania.merchant.orderlist.OrderListController

interface PageComponent {
    /**
     * Injects an OrderListController's dependencies.
     */
    fun inject(controller: OrderListController)
}
