package com.sytania.merchant.injection

import com.sytania.merchant.base.Presenter

/**
 * Login screen presenter, bound only to LoginView.
 */
interface LoginPresenter : Presenter<LoginView> {
    fun onSupportClick()
    fun onLogin(email: String, password: String)
    fun onFormValidated(loginFormValid: Boolean)
    fun validateForm(email: String, password: String): Boolean
}
