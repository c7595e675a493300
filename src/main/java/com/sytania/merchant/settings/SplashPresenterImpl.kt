/*
 * Decides on the splash screen whether a saved token leads to the main screen or to login.
 * attachView starts the token check only the first time it is called, and results that arrive
 * while no view is attached are stored in the pending fields and replayed on the next attach.
 * detachView leaves the request running; only onDestroy disposes it.
 */
package com.sytania.merchant.settings

import com.sytania.merchant.data.ErrorHandler
import com.sytania.merchant.data.MerchantRepository
import com.sytania.merchant.data.TokenHolder
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class SplashPresenterImpl(
    private val repository: MerchantRepository,
    private val tokenHolder: TokenHolder,
    private val errorHandler: ErrorHandler,
    private val ioScheduler: Scheduler,
    private val computationScheduler: Scheduler,
    private val uiScheduler: Scheduler
) : SplashPresenter {

    private var view: SplashView? = null
    private var disposable: Disposable? = null
    private var pendingMain = false
    private var pendingLogin = false
    private var pendingError: String? = null
    /**
     * Keeps a reattached view from starting a second request.
     */
    private var started = false

    override fun attachView(view: SplashView) {
        this.view = view
        deliverPending(view)
        if (started) return
        started = true
        // defer reads the token at subscription time on the io thread; the delayError flag holds
        // errors for 500 ms as well, so even an empty token keeps the splash up at least that
        // long.
        disposable = Completable.defer {
            buildTokenRequest()
        }
            .subscribeOn(ioScheduler)
            .delay(500, TimeUnit.MILLISECONDS, computationScheduler, true)
            .observeOn(uiScheduler)
            .subscribe(
                {
                    navigateToMain()
                },
                {
                    handleError(it)
                }
            )
    }

    override fun detachView() {
        view = null
    }

    override fun onDestroy() {
        view = null
        disposable?.dispose()
    }


    private fun buildTokenRequest(): Completable {
        return tokenHolder.token
            .let {
                // A null or empty token fails with NoTokenException without calling the
                // repository; otherwise the fetched context decides between success and failure.
                if (it.isNullOrEmpty()) {
                    Completable.error(ErrorHandler.NoTokenException())
                } else {
                    return repository.fetchContext()
                }
            }
    }

    private fun navigateToMain() {
        view?.let {
            it.openMain()
        } ?: run {
            pendingMain = true
        }
    }

    private fun navigateToLogin() {
        view?.let {
            it.openLogin()
        } ?: run {
            pendingLogin = true
        }
    }

    private fun deliverPending(view: SplashView) {
        // Replays the main screen first, then login, then the stored error.
        if (pendingMain) {
            view.openMain()
            pendingMain = false
        }
        if (pendingLogin) {
            view.openLogin()
            pendingLogin = false
        }
        pendingError?.let {
            view.showError(it)
            pendingError = null
        }
    }

    private fun deliverError(error: String) {
        view?.let {
            it.showError(error)
        } ?: run {
            pendingError = error
        }
    }

    private fun handleError(throwable: Throwable) {
        val errorInfo = errorHandler.toErrorInfo(throwable)
        // Only API_FORBIDDEN leads to login; any other error type shows its message.
        when (errorInfo.errorType) {
            ErrorHandler.ErrorType.API_FORBIDDEN -> {
                navigateToLogin()
            }
            else -> {
                deliverError(errorInfo.message)
            }
        }
    }

}
