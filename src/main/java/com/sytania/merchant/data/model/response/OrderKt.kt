@file:JvmName("OrderKt")

package com.sytania.merchant.data.model.response

import android.content.Context
import com.sytania.merchant.data.model.response.OrderStatus.ORDER_STATUS_CANCELED_PLACE
import com.sytania.merchant.data.model.response.OrderStatus.ORDER_STATUS_CANCELED_PLACE_BB
import com.sytania.merchant.data.model.response.OrderStatus.ORDER_STATUS_FINISHED
import com.sytania.merchant.util.DateFormatter

/**
 * Same rules as OrderInfo.orderTime: service deliveries show the cooking-finish time, others the
 * visit date. Change both together.
 */
fun Order.orderTime(context: Context): String = when {
    fastAsPossible && state != ORDER_STATUS_FINISHED && state != ORDER_STATUS_CANCELED_PLACE && state != ORDER_STATUS_CANCELED_PLACE_BB  -> "Как можно скорее"
    isServiceDelivery -> DateFormatter.format(timeCookingFinish, context.resources)
    else -> DateFormatter.format(dateOfVisit, context.resources)
}
