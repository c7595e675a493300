/*
 * Declares the single entry point that injects a LoginController's dependencies.
 */
package com.sytania.merchant.injection.activity

import com.sytania.merchant.injection.LoginController

interface LoginComponent {
    fun inject(loginController: LoginController)
}
