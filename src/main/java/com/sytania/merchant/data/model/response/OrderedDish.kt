/*
 * Holds one dish in an order as read from JSON, with its addons, count, and an optional price,
 * comment and category list.
 */
package com.sytania.merchant.data.model.response

import com.squareup.moshi.Json

data class OrderedDish(
    val id: String,
    @Json(name = "service")
    val dish: Dish,
    val addons: List<DishAddonType>,
    val count: Int,
    val price: Double?,
    @Json(name = "description")
    val comment: String?,
    val categories: List<String>?
)
