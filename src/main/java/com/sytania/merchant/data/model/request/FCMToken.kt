/*
 * Request body that wraps a single token string, written as the JSON field token.
 */
package com.sytania.merchant.data.model.request

data class FCMToken(val token: String)
