/*
 * Login request body; deviceId is sent under the JSON key device_id.
 */
package com.sytania.merchant.data.model.request

import com.squareup.moshi.Json

data class AuthRequest(
    val email: String,
    val password: String,
    val platform: String,
    @Json(name = "device_id") val deviceId: String
)
