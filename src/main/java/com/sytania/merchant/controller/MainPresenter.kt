/*
 * Declares the user actions the main screen forwards: tab selections, reselection and logout.
 */
package com.sytania.merchant.controller

import com.sytania.merchant.base.Presenter

interface MainPresenter: Presenter<MainView> {
    fun onOrderListSelected()
    fun onLogout()
    fun onOrderHistorySelected()
    fun onStoplistSelected()
    fun onReselected()
}
