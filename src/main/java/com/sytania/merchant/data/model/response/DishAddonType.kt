/*
 * Names a group of add-ons and holds its DishAddon entries.
 */
package com.sytania.merchant.data.model.response

data class DishAddonType(
    val id: String,
    val name: String,
    val addons: List<DishAddon>
)
