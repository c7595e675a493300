/*
 * Builds the order list's helpers by hand. An OrderListManager is made from a Context and then
 * passed into OrderListPresenterImpl, together with the repository, error handler and three
 * schedulers.
 */
package com.sytania.merchant.orders.di

import android.content.Context
import com.sytania.merchant.data.ErrorHandler
import com.sytania.merchant.data.MerchantRepository
import com.sytania.merchant.orderlist.OrderListPresenter
import com.sytania.merchant.orderlist.OrderListPresenterImpl
import com.sytania.merchant.orders.items.OrderListManager
import io.reactivex.Scheduler

class OrderListModule {
    fun provideOrderListManager(context: Context) = OrderListManager(context)

    /**
     * All three schedulers share one type, so only their position tells foreground, IO and
     * computation apart; swapping two arguments at a call site would still compile.
     */
    fun provideOrderListPresenter(repository: MerchantRepository,
                                        errorHandler: ErrorHandler,
                                        itemListManager: OrderListManager,
                                        foregroundScheduler: Scheduler,
                                        ioScheduler: Scheduler,
                                        computationScheduler: Scheduler): OrderListPresenter =
        OrderListPresenterImpl(repository, errorHandler, itemListManager, foregroundScheduler, ioScheduler, computationScheduler)
}
