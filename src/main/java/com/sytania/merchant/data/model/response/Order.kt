/*
 * Models an order as the server returns it, with JSON keys mapped to properties through Moshi
 * @Json names and the two date fields marked with the DateTime qualifier. The orderTime extension
 * turns an order into display text, choosing either a fixed label or a date formatted by
 * DateFormatter with the context's resources.
 */
package com.sytania.merchant.data.model.response

import com.sytania.merchant.data.model.qualifires.DateTime
import com.squareup.moshi.Json
import java.util.Date
import android.content.Context
import com.sytania.merchant.data.model.response.OrderStatus.ORDER_STATUS_CANCELED_PLACE
import com.sytania.merchant.data.model.response.OrderStatus.ORDER_STATUS_CANCELED_PLACE_BB
import com.sytania.merchant.data.model.response.OrderStatus.ORDER_STATUS_FINISHED
import com.sytania.merchant.util.DateFormatter

/***
 * Модель ответа от сервера обьект Order
 */

data class Order(
    val id: String,
    val client: Client,
    val number: String,
    val delivery: Delivery,
    @Json(name = "display_date_full")val displayDateFull: String,
    @Json(name = "display_date_short")val displayDateShort: String,
    @Json(name = "full_price")val fullPrice: Double,
    val state: OrderStatus,
    @Json(name = "guest_count")val guestCount: Int,
    @DateTime
   @Json(name = "date_of_visit")val dateOfVisit: Date,
    @DateTime
    @Json(name = "date_of_finish_cooking")val timeCookingFinish: Date,
    @Json(name = "asap") val fastAsPossible: Boolean,
    @Json(name = "order_type")val orderType: OrderType,
    val price: Double,
    @Json(name = "final_price") val finalPrice: Double,
    @Json(name = "courier_should_buy_order")val courierShouldBuyOrder: Boolean,
    @Json(name = "services_text") val servicesText: String?,
    @Json(name = "is_service_delivery") val isServiceDelivery: Boolean,
    @Json(name = "business_type") val businessType: BusinessType
)

/**
 * Branches are tried in order: an asap order gets the label only while its state is not finished
 * or either canceled status, so an asap order in ORDER_STATUS_FINISHED falls through to a
 * formatted date.
 */
fun Order.orderTime(context: Context): String = when {
    fastAsPossible && state != ORDER_STATUS_FINISHED && state != ORDER_STATUS_CANCELED_PLACE && state != ORDER_STATUS_CANCELED_PLACE_BB  -> "Как можно скорее"
    /**
     * Service deliveries show the cooking finish time; all other orders show the visit date.
     */
    isServiceDelivery -> DateFormatter.format(timeCookingFinish, context.resources)
    else -> DateFormatter.format(dateOfVisit, context.resources)
}
