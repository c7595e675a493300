@file:JvmName("OrderInfoKt")

package com.sytania.merchant.data.model.response

import android.content.Context
import com.sytania.merchant.data.model.response.OrderStatus.ORDER_STATUS_CANCELED_PLACE
import com.sytania.merchant.data.model.response.OrderStatus.ORDER_STATUS_CANCELED_PLACE_BB
import com.sytania.merchant.data.model.response.OrderStatus.ORDER_STATUS_FINISHED
import com.sytania.merchant.util.DateFormatter

/**
 * The ASAP label appears only for live orders. Finished and CANCELED_PLACE/_BB orders fall through
 * to a real time, and so does plain CANCELED. Keep in step with Order.orderTime.
 */
fun OrderInfo.orderTime(context: Context): String = when {
    fastAsPossible && state != ORDER_STATUS_FINISHED && state != ORDER_STATUS_CANCELED_PLACE && state != ORDER_STATUS_CANCELED_PLACE_BB -> "Как можно скорее"
    isServiceDelivery -> DateFormatter.format(timeCookingFinish, context.resources)
    else -> DateFormatter.format(visitDate, context.resources)
}
