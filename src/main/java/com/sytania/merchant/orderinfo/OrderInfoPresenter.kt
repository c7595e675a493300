package com.sytania.merchant.orderinfo

import com.sytania.merchant.base.Presenter

/**
 * Contract for the presenter attached to an OrderInfoView.
 */
interface OrderInfoPresenter : Presenter<OrderInfoView> {
    fun search(str: String)
    fun retry()
    fun start()
    fun stop()
}
