/*
 * Turns main-screen actions into MainView calls, holding the view only between attachView and
 * detachView or onDestroy. While no view is attached each action is dropped, except logout, which
 * still clears the stored tokens.
 */
package com.sytania.merchant.controller

import com.sytania.merchant.data.TokenHolder

class MainPresenterImpl(private val tokenHolder: TokenHolder): MainPresenter {

    private var view: MainView? = null

    override fun attachView(view: MainView) {
        this.view = view
    }
    
    override fun onReselected() {
        view?.scrollCurrentSectionToTop()
    }

    override fun onOrderListSelected() {
        view?.showOrderList()
    }

    override fun onLogout() {
        tokenHolder.clearTokens()
        view?.openSplash()
    }

    override fun onOrderHistorySelected() {
        view?.showOrderHistory()
    }

    override fun onStoplistSelected() {
        view?.showStoplist()
    }

    override fun detachView() {
        view = null
    }

    override fun onDestroy() {
        view = null
    }
}
