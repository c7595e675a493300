/*
 * Declares the navigation and error callbacks that the splash presenter drives.
 */
package com.sytania.merchant.settings

import com.sytania.merchant.base.BaseView

interface SplashView: BaseView {
    fun openMain()
    fun openLogin()
    fun showError(error: String)
}
