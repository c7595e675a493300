package com.sytania.merchant.injection

import com.sytania.merchant.base.BaseView

/**
 * Login screen view, driven by LoginPresenterImpl.
 */
interface LoginView : BaseView {
    fun enableLoginButton()
    fun disableLoginButton()
    /**
     * Disables the button on the next frame, after the view has been laid out.
     */
    fun postDisableLoginButton()
    fun showProgress()
    fun hideProgress()
    /**
     * Called after a successful login: opens the main screen in place of the login screen.
     */
    fun navigateToMain()
    fun requestCallPermission()
    /**
     * Receives ready user-facing text, not the throwable.
     */
    fun showError(error: String)
}
