/*
 * Builds a LoginPresenterImpl from a repository, token store, error handler, Firebase instance and
 * two schedulers, passing each argument straight through in the same order. Each call returns a
 * new presenter, exposed only through the LoginPresenter interface.
 */
package com.sytania.merchant.injection.activity

import com.google.firebase.iid.FirebaseInstanceId
import com.sytania.merchant.data.ErrorHandler
import com.sytania.merchant.data.MerchantRepository
import com.sytania.merchant.data.TokenHolder
import com.sytania.merchant.injection.LoginPresenter
import com.sytania.merchant.injection.LoginPresenterImpl
import io.reactivex.Scheduler

class LoginPresenterFactory {

    fun createPresenter(
        repository: MerchantRepository,
        tokenHolder: TokenHolder,
        errorHandler: ErrorHandler,
        firebaseInstanceId: FirebaseInstanceId,
        foregroundScheduler: Scheduler,
        backgroundScheduler: Scheduler
    ): LoginPresenter {
        return LoginPresenterImpl(
            repository,
            tokenHolder,
            errorHandler,
            firebaseInstanceId,
            foregroundScheduler,
            backgroundScheduler
        )
    }

}
