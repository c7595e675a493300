package com.sytania.merchant.orderinfo

import com.sytania.merchant.base.BaseView
import com.sytania.merchant.data.model.response.OrderInfo

/**
 * Screen contract for one OrderInfo: the loading spinner, the top and bottom action buttons,
 * errors, and closing the screen.
 */
interface OrderInfoView : BaseView {

    fun showError(error: String)
    fun showBottomButton(message: String)
    fun showOrder(order: OrderInfo)
    fun showTopButton(title: String)
    fun hideLoading()
    fun hideTopButton()
    fun showLoading()
    fun hideBottomButton()
    fun close(): Boolean
}
