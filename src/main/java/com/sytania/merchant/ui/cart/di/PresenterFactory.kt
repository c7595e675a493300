package com.sytania.merchant.ui.cart.di

import com.sytania.merchant.data.ErrorHandler
import com.sytania.merchant.data.MerchantRepository
import com.sytania.merchant.ui.orders.orderlist2.OrderListPresenter
import com.sytania.merchant.orderlist2.OrderListPresenterImpl

import io.reactivex.Scheduler

class PresenterFactory {

    /**
     * Callers get OrderListPresenterImpl behind the OrderListPresenter type; the two schedulers share
     * a type, so swapping foreground and background still compiles.
     */
    fun createPresenter(
        repository: MerchantRepository,
        errorHandler: ErrorHandler,
        foregroundScheduler: Scheduler,
        backgroundScheduler: Scheduler
    ): OrderListPresenter {
        return OrderListPresenterImpl(
            repository,
            errorHandler,
            foregroundScheduler,
            backgroundScheduler
        )
    }

}
