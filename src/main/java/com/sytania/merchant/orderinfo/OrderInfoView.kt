package com.sytania.merchant.orderinfo

import com.sytania.merchant.base.BaseView
import com.sytania.merchant.data.model.response.OrderInfo

/**
 * Screen contract for one OrderInfo: the loading spinner, the title (top) and message (bottom)
 * action buttons, errors, and closing the screen.
 */
interface OrderInfoView : BaseView {

    fun showError(error: String)
    fun showMessage(message: String)
    fun showOrder(order: OrderInfo)
    fun showTitle(title: String)
    fun hideLoading()
    fun hideTitle()
    fun showLoading()
    fun hideMessage()
    fun close(): Boolean
}
