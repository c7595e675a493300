/*
 * Holds one dish parsed from a response; Moshi maps JSON key is_available to isAvailable.
 */
package com.sytania.merchant.data.model.response

import com.squareup.moshi.Json

data class Dish(
    val id: String,
    val photo: Photo?,
    val name: String,
    val price: Double,
    val amount: Double?,
    @Json(name = "is_available") val isAvailable: Boolean,
    val measure: DishMeasure
)
