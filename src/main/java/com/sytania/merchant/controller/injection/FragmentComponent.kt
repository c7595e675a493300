/*
 * Declares one injection entry point, filling a MainController's injected members.
 */
package com.sytania.merchant.controller.injection

import com.sytania.merchant.controller.MainController

/**
 * Injects the MainController's dependencies.
 */
interface FragmentComponent {
    fun inject(controller: MainController)
}
