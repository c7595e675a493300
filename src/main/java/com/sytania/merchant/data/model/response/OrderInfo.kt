/*
 * Holds one order as Moshi reads it from snake_case JSON, with its two dates marked by the
 * DateTime qualifier, and turns it into a display time through orderTime. That function checks the
 * ASAP flag against the state first. Otherwise it formats the cooking-finish time for service
 * deliveries, or the visit time for all other orders, using DateFormatter with the context's
 * resources.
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

data class OrderInfo(
    val id: String,
    val state: OrderStatus,
    val number: String,
    val delivery: Delivery,
    @Json(name = "change_amount") val changeAmount: Int?,
    val services: List<OrderedDish>,
    @Json(name = "display_date_full") val displayDateFull: String,
    @Json(name = "display_date_short") val displayDateShort: String,
    @Json(name = "full_price") val fullPrice: Double,
    @Json(name = "final_price") val finalPrice: Double,
    @Json(name = "guest_count") val guestCount: Int,
    @Json(name = "order_type") val orderType: OrderType,
    @Json(name = "date_of_visit") @DateTime val visitDate: Date,
    @Json(name = "date_of_finish_cooking") @DateTime val timeCookingFinish: Date,
    @Json(name = "asap") val fastAsPossible: Boolean,
    @Json(name = "payment_type") val paymentType: OrderPaymentType,
    val comment: String?,
    val client: Client,
    val price: Double,
    @Json (name = "courier_should_buy_order") val courierShouldBuyOrder: Boolean,
    @Json (name = "services_text") val servicesText: String?,
    @Json (name = "is_service_delivery") val isServiceDelivery: Boolean,
    @Json (name = "business_type") val businessType: BusinessType
)

/**
 * The ASAP label appears only for live orders. Finished and CANCELED_PLACE/_BB orders fall through
 * to a real time, while plain CANCELED keeps the label. Keep in step with Order.orderTime.
 */
fun OrderInfo.orderTime(context: Context): String = when {
    /**
     * Example: fastAsPossible true with state ORDER_STATUS_COOKING returns the fixed label, while
     * the same order with ORDER_STATUS_FINISHED drops to the branches below.
     */
    fastAsPossible && state != ORDER_STATUS_FINISHED && state != ORDER_STATUS_CANCELED_PLACE && state != ORDER_STATUS_CANCELED_PLACE_BB -> "Как можно скорее"
    /**
     * Service deliveries show when cooking finishes rather than the visit date, and reach this
     * branch only when the ASAP branch did not match.
     */
    isServiceDelivery -> DateFormatter.format(timeCookingFinish, context.resources)
    else -> DateFormatter.format(visitDate, context.resources)
}
