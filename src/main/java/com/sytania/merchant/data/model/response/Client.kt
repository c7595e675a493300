/*
 * User profile in responses; id and userType are required, and the other fields may be null.
 */
package com.sytania.merchant.data.model.response

import com.squareup.moshi.Json

data class Client(
    val id: String,
    @Json(name = "user_type") val userType: String,
    val phone: String?,
    val name: String?,
    val surname: String?,
    val avatar: Photo?
)
