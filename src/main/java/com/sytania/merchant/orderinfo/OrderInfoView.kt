package com.sytania.merchant.orderinfo

import com.sytania.merchant.base.BaseView
import com.sytania.merchant.data.model.response.OrderInfo

/**
 * Screen contract for one OrderInfo, with loading, empty, content, error and message states.
 */
interface OrderInfoView : BaseView {

    fun showError(error: String)
    fun showMessage(message: String)
    fun showOrder(order: OrderInfo)
    fun showTitle(title: String)
    fun showEmpty()
    fun showLoading()
    fun hideLoading()
    fun showContent()
    fun isActive(): Boolean
}
