package com.sytania.merchant.checkout.di

import com.sytania.merchant.checkout.StopListPresenter
import com.sytania.merchant.checkout.StopListPresenterImpl
import com.sytania.merchant.data.ErrorHandler
import com.sytania.merchant.data.MerchantRepository

import io.reactivex.Scheduler

class StopListPresenterFactory {
    /**
     * All three schedulers share type Scheduler, so swapping them still compiles; keep them in
     * foreground, io, computation order.
     */
    fun createPresenter(repository: MerchantRepository, errorHandler: ErrorHandler,
                         foregroundScheduler: Scheduler, ioScheduler: Scheduler, computationScheduler: Scheduler): StopListPresenter {
        return StopListPresenterImpl(repository, errorHandler, foregroundScheduler, ioScheduler, computationScheduler)
    }
}
