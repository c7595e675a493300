/*
 * Creates the splash presenter by passing its six dependencies straight into the constructor.
 */
package com.sytania.merchant.splash.di

import com.sytania.merchant.data.ErrorHandler
import com.sytania.merchant.data.MerchantRepository
import com.sytania.merchant.data.TokenHolder
import com.sytania.merchant.settings.SplashPresenter
import com.sytania.merchant.settings.SplashPresenterImpl
import io.reactivex.Scheduler

class SplashModule {

    /**
     * The three Scheduler parameters share one type, so their order of io, computation, ui must
     * match the constructor's.
     */
    fun providePresenter(
            repository: MerchantRepository,
            tokenHolder: TokenHolder,
            errorHandler: ErrorHandler,
            ioScheduler: Scheduler,
            computationScheduler: Scheduler,
            uiScheduler: Scheduler): SplashPresenter =
            SplashPresenterImpl(repository, tokenHolder, errorHandler, ioScheduler, computationScheduler, uiScheduler)

}
