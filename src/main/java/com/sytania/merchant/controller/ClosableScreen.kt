package com.sytania.merchant.controller

/**
 * A child screen that can close itself when its tab is reselected.
 */
interface ClosableScreen {
    fun close()
}
