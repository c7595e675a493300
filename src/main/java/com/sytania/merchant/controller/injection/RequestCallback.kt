package com.sytania.merchant.controller.injection

import com.sytania.merchant.controller.MainController

/**
 * Callback that is handed the MainController when a result is delivered.
 */
interface RequestCallback {
    fun onResult(controller: MainController)
}
