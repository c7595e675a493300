package com.sytania.merchant.controller

/**
 * A child screen that scrolls its list to the top when its tab is reselected.
 */
interface ScrollableScreen {
    fun scrollToTop()
}
