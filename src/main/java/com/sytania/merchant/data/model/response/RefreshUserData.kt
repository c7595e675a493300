/*
 * Carries the refreshed user together with the new token, refresh token and expiry, read from
 * snake_case JSON keys.
 */
package com.sytania.merchant.data.model.response

import com.squareup.moshi.Json

data class RefreshUserData(
    val user: RefreshUser,
    @Json(name = "token_expire")
    val tokenExpire: Long,
    val token: String,
    @Json(name = "refresh_token")
    val refreshToken: String
)
