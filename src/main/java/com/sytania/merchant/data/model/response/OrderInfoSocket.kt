/*
 * Carries an order event: an id, the order, its EventType and a text.
 */
package com.sytania.merchant.data.model.response

data class OrderInfoSocket(
    val id: String,
    val order: OrderInfo,
    val type: EventType,
    val text: String
)
