/*
 * One named, priced add-on option as read from a response.
 */
package com.sytania.merchant.data.model.response

data class DishAddon(
    val id: String,
    val name: String,
    val price: Double
)
