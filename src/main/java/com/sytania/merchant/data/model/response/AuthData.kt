/*
 * Response envelope that pairs an Auth payload under data with a success flag.
 */
package com.sytania.merchant.data.model.response

data class AuthData(
    val data: Auth,
    val success: Boolean
)
