/*
 * Login payload with the user, the token, the refresh token and tokenExpire, mapped from
 * snake_case JSON keys.
 */
package com.sytania.merchant.data.model.response

import com.squareup.moshi.Json

data class Auth(
    val user: Client,
    @Json(name = "token_expire") val tokenExpire: Int,
    val token: String,
    @Json(name = "refresh_token") val refreshToken: String
)
