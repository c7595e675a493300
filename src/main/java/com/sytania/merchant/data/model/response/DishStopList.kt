/*
 * Like Dish, but with a nullable description and an Images photo instead of Photo.
 */
package com.sytania.merchant.data.model.response

import com.squareup.moshi.Json

data class DishStopList(
    val id: String,
    val photo: Images?,
    val name: String,
    val price: Double,
    val description: String?,
    val amount: Double?,
    @Json(name = "is_available") val isAvailable: Boolean,
    val measure: DishMeasure
)
