/*
 * Describes the user returned with a token refresh, including user type, permission, contact
 * details and avatar images.
 */
package com.sytania.merchant.data.model.response

import com.squareup.moshi.Json

data class RefreshUser(
    val id: String,
    @Json(name = "user_type")
    val userType: String,
    val permission: String,
    val phone: String,
    val name: String,
    val surname: String,
    val avatar: Images
)
