/*
 * Wraps a single OrderInfo under the data key of a response.
 */
package com.sytania.merchant.data.model.response

data class OrderInfoData(
    val data: OrderInfo
)
