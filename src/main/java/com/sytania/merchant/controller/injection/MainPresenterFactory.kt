/*
 * Builds the main presenter, wrapping the given TokenHolder in a new MainPresenterImpl on every
 * call.
 */
package com.sytania.merchant.controller.injection

import com.sytania.merchant.controller.MainPresenter
import com.sytania.merchant.controller.MainPresenterImpl
import com.sytania.merchant.data.TokenHolder

class MainPresenterFactory() {

    fun createPresenter(tokenHolder: TokenHolder): MainPresenter {
        return MainPresenterImpl(tokenHolder)
    }
}
