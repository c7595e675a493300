/*
 * Maps the JSON order type strings to enum constants, each carrying a Russian display title.
 */
package com.sytania.merchant.data.model.response

import com.squareup.moshi.Json

enum class OrderType(val title: String) {
    @Json(name = "dine-in") ORDER_TYPE_DINE_IN("На месте"),
    @Json(name = "takeaway") ORDER_TYPE_TAKE_AWAY("На вынос"),
    @Json(name = "delivery") ORDER_TYPE_DELIVERY("Доставка")
}
