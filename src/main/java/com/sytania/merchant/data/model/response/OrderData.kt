/*
 * Server response wrapper holding a list of orders and a success flag.
 */
package com.sytania.merchant.data.model.response

data class OrderData(
   val data: List<Order>,
   val success: Boolean
)
