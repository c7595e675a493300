/*
 * Commands the main presenter sends: switch section, scroll to top, go to splash.
 */
package com.sytania.merchant.controller

import com.sytania.merchant.base.BaseView

interface MainView: BaseView {
    fun showOrderList()
    fun showOrderHistory()
    fun showStoplist()
    fun scrollCurrentSectionToTop()
    fun openSplash()
}
