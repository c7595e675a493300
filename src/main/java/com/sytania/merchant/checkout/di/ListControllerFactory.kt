package com.sytania.merchant.checkout.di

import com.sytania.merchant.checkout.StopListPresenter
import com.sytania.merchant.checkout.StopListPresenterImpl
import com.sytania.merchant.data.ErrorHandler
import com.sytania.merchant.data.MerchantRepository

import io.reactivex.Scheduler as k_2

class ListControllerFactory {
    /**
     * All three schedulers share type k_2, so swapping them still compiles; keep them in
     * foreground, io, computation order.
     */
    fun createController(repository: MerchantRepository, errorHandler: ErrorHandler,
                         foregroundScheduler: k_2, ioScheduler: k_2, computationScheduler: k_2): StopListPresenter {
        return StopListPresenterImpl(repository, errorHandler, foregroundScheduler, ioScheduler, computationScheduler)
    }
}
