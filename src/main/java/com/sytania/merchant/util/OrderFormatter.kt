/*
 * Turns an order into display text for its address block and payment method. Both functions share
 * one rule: a service delivery for a non-B2B business shows no address and always uses the online
 * payment title.
 */
package com.sytania.merchant.util

import com.sytania.merchant.data.model.response.BusinessType
import com.sytania.merchant.data.model.response.OrderInfo
import com.sytania.merchant.data.model.response.OrderPaymentType

fun OrderInfo.formatAddress(): String {
    return if (isServiceDelivery && businessType != BusinessType.B2B) {
        ""
    } else {
        buildString {
            // Every line, the last one included, ends with a line separator, and null or empty
            // fields are skipped.
            append(delivery.address).appendln()
            if (!delivery.flat.isNullOrEmpty()) {
                append("Квартира: ${delivery.flat}").appendln()
            }
            if (!delivery.entrance.isNullOrEmpty()) {
                append("Подъезд: ${delivery.entrance}").appendln()
            }
            if (!delivery.floor.isNullOrEmpty()) {
                append("Этаж: ${delivery.floor}").appendln()
            }
            if (!delivery.codeEntrance.isNullOrEmpty()) {
                append("Код: ${delivery.codeEntrance}").appendln()
            }
        }
    }
}

fun OrderInfo.paymentTitle(): String {
    return if (isServiceDelivery && businessType != BusinessType.B2B) {
        OrderPaymentType.ONLINE.title
    } else {
        // Any payment type other than cash or card-to-courier falls back to the online title.
        when (paymentType) {
            OrderPaymentType.CASH -> "Наличными"
            OrderPaymentType.CARD_COURIER -> "Картой курьеру"
            else -> OrderPaymentType.ONLINE.title
        }
    }
}
