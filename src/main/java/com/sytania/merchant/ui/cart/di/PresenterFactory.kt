package com.sytania.merchant.ui.cart.di

import com.sytania.merchant.data.ErrorHandler
import com.sytania.merchant.data.MerchantRepository
import com.sytania.merchant.ui.orders.orderlist2.OrderListPresenter
import com.sytania.merchant.orderlist2.OrderListPresenter2

import io.reactivex.Scheduler as k_2

class PresenterFactory {

    /**
     * Callers get OrderListPresenter2 behind the OrderListPresenter type; the two schedulers share
     * a type, so swapping foreground and background still compiles.
     */
    fun createPresenter(
        repository: MerchantRepository,
        errorHandler: ErrorHandler,
        foregroundScheduler: k_2,
        backgroundScheduler: k_2
    ): OrderListPresenter {
        return OrderListPresenter2(
            repository,
            errorHandler,
            foregroundScheduler,
            backgroundScheduler
        )
    }

}
