/*
 * Wraps the refreshed session data, which JSON delivers under a single data key.
 */
package com.sytania.merchant.data.model.response

data class RefreshTokenData(
    val data: RefreshUserData
)
