/*
 * Maps each JSON unit string to a constant carrying a short title.
 */
package com.sytania.merchant.data.model.response

import com.squareup.moshi.Json

enum class DishMeasure(val title: String) {
    @Json(name = "gram") GRAMS("гр"),
    @Json(name = "milliliter") MILLIS("мл"),
    @Json(name = "piece") PIECES("шт"),
}
