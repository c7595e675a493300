/*
 * Builds the order info presenter from a repository, an error handler and two schedulers.
 */
package com.sytania.merchant.account.di

import com.sytania.merchant.data.ErrorHandler
import com.sytania.merchant.data.MerchantRepository
import com.sytania.merchant.orderinfo.OrderInfoPresenter
import com.sytania.merchant.orderinfo.OrderInfoPresenterImpl
import io.reactivex.Scheduler

class PresenterFactory {
    /**
     * Both schedulers share one type, so io must come before ui here and in the constructor.
     */
    fun createPresenter(repository: MerchantRepository, errorHandler: ErrorHandler,
                        ioScheduler: Scheduler, uiScheduler: Scheduler): OrderInfoPresenter =
        OrderInfoPresenterImpl(repository, errorHandler, ioScheduler, uiScheduler)
}
