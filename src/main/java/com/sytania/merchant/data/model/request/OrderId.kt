/*
 * Request body that wraps one order id, sent under the JSON key order_id.
 */
package com.sytania.merchant.data.model.request

import com.squareup.moshi.Json

data class OrderId(@Json(name = "order_id") val orderId: String)
