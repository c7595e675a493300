/*
 * Business types parsed from the JSON strings b2b, marketplace and default, each with a display
 * title.
 */
package com.sytania.merchant.data.model.response

import com.squareup.moshi.Json

enum class BusinessType(val title: String) {
    @Json(name = "b2b") B2B("Доставка Пример B2B"),
    @Json(name = "marketplace") MARKETPLACE("Доставка самостоятельно"),
    @Json(name = "default") DEFAULT("Доставка Пример")
}
