/*
 * Runs the login flow for a LoginView that may detach and reattach; attachView replays the button
 * and progress state to each new view. onLogin calls the repository, saves the returned tokens,
 * registers the Firebase push token when one exists, and reports success or error on the
 * foreground scheduler. Results arriving with no view attached are stored in openMain or
 * errorMessage and delivered on the next attach. The in-flight request is held in loginDisposable
 * and disposed in onDestroy.
 */
package com.sytania.merchant.injection

import com.google.firebase.iid.FirebaseInstanceId
import com.sytania.merchant.data.ErrorHandler
import com.sytania.merchant.data.MerchantRepository
import com.sytania.merchant.data.TokenHolder
import com.sytania.merchant.data.model.response.AuthData
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

class LoginPresenterImpl(
    private val repository: MerchantRepository,
    private val tokenHolder: TokenHolder,
    private val errorHandler: ErrorHandler,
    private val firebaseInstanceId: FirebaseInstanceId?,
    private val foregroundScheduler: Scheduler,
    private val backgroundScheduler: Scheduler
): LoginPresenter {

    private var view: LoginView? = null
    private var loginDisposable: Disposable? = null

    /**
     * These fields hold state that attachView restores. openMain and errorMessage are consumed
     * once and then cleared.
     */
    private var loginButtonAvailable = false
    private var loginInProgress = false
    private var openMain = false

    private var errorMessage: String? = null

    override fun attachView(view: LoginView) {
        this.view = view

        if (loginButtonAvailable) {
            view.enableLoginButton()
        } else {
            view.postDisableLoginButton()
        }

        if (loginInProgress) {
            view.showProgress()
        } else {
            view.hideProgress()
        }

        if (openMain) {
            view.navigateToMain()
            openMain = false
        }

        errorMessage?.also {
            view.showError(it)
            errorMessage = null
        }
    }

    /**
     * Only the latest undelivered message is kept; a second error before reattach overwrites the
     * first.
     */
    fun showError(throwable: Throwable) {
        val errorInfo = errorHandler.toErrorInfo(throwable)
        val safeView = view
        if (safeView == null) {
            errorMessage = errorInfo.message
        } else {
            safeView.showError(errorInfo.message)
        }
    }

    fun onLoginSuccess() {
        val safeView = view
        if (safeView == null) {
            openMain = true
        } else {
            safeView.navigateToMain()
        }
    }

    /**
     * Runs from doFinally, so progress ends on success, error or disposal alike, which lets
     * onLogin start again.
     */
    fun onRequestFinished() {
        loginInProgress = false
        view?.hideProgress()
    }

    /**
     * Tokens are saved before the push token is sent, and with no Firebase instance or no token
     * the chain completes at once. An error from setPushToken sends the login to showError even
     * though the tokens are already saved.
     */
    fun saveAuthAndRegisterToken(authData: AuthData): Completable {
        tokenHolder.saveTokens(
            authData.data.token,
            authData.data.refreshToken)

        return firebaseInstanceId?.token?.let {
            repository.setPushToken(it)
        } ?: Completable.complete()
    }

    override fun onSupportClick() {
        view?.requestCallPermission()
    }

    override fun onLogin(email: String, password: String) {
        // A second call while a request runs is ignored until onRequestFinished resets the flag.
        if (loginInProgress) return

        loginInProgress = true

        view?.showProgress()

        // doFinally sits after observeOn, so it runs after the success or error callback;
        // navigateToMain therefore fires while loginInProgress is still true.
        loginDisposable = repository
            .login(email, password)
            .subscribeOn(backgroundScheduler)
            .flatMapCompletable { saveAuthAndRegisterToken(it) }
            .observeOn(foregroundScheduler)
            .doFinally { onRequestFinished() }
            .subscribe({ onLoginSuccess() }, { showError(it) })
    }

    override fun onFormValidated(loginFormValid: Boolean) {
        loginButtonAvailable = loginFormValid
        if (loginFormValid) {
            view?.enableLoginButton()
        } else {
            view?.disableLoginButton()
        }
    }

    override fun validateForm(email: String, password: String): Boolean {
        // `and` evaluates both sides, and the result is true only when neither field is empty:
        // ("a", "") gives false.
        return email.isNotEmpty() and password.isNotEmpty()
    }

    override fun detachView() {
        view = null
    }

    override fun onDestroy() {
        // The view is cleared before disposing, so the hideProgress that doFinally triggers
        // reaches no view.
        view = null
        loginDisposable?.dispose()
    }
}
