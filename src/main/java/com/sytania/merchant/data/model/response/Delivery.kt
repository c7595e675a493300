/*
 * Delivery address with coordinates; snake_case keys map to comment and codeEntrance, and only
 * address, latitude and longitude are non-null.
 */
package com.sytania.merchant.data.model.response

import com.squareup.moshi.Json

data class Delivery(
    val flat: String?,
    val entrance: String?,
    val floor: String?,
    val longitude: Double,
    val latitude: Double,
    @Json(name = "delivery_comment") val comment: String?,
    @Json(name = "access_code_entrance") val codeEntrance: String?,
    val address: String
)
