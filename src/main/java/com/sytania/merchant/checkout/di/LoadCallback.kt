package com.sytania.merchant.checkout.di

import com.sytania.merchant.checkout.StopListController

interface LoadCallback {
    /**
     * Receives the StopListController once it is available.
     */
    fun onResult(controller: StopListController)
}
