/*
 * Declares the hook through which a StopListController receives its injected dependencies.
 */
package com.sytania.merchant.checkout.di

import com.sytania.merchant.checkout.StopListController

interface StopListInjector {
    /**
     * Injects the StopListController's dependencies.
     */
    fun inject(controller: StopListController)
}
