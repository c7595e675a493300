package com.sytania.merchant.controller.injection

import com.sytania.merchant.controller.MainPresenter
import com.sytania.merchant.controller.MainPresenterImpl
import com.sytania.merchant.data.TokenHolder

class TokenClientFactory() {

    /**
     * Each call builds a new MainPresenterImpl around the given holder; nothing is cached.
     */
    fun createClient(tokenHolder: TokenHolder): MainPresenter {
        return MainPresenterImpl(tokenHolder)
    }
}
