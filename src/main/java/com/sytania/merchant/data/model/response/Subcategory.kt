/*
 * Groups dishes under a subcategory name, taking them from the services JSON key, and compares
 * subcategories by name.
 */
package com.sytania.merchant.data.model.response

import com.squareup.moshi.Json

data class Subcategory(
    val name: String,
    @Json(name = "services")
    val dishes: List<DishStopList>
) {
    // Subcategories are identified by name only
    override fun equals(other: Any?): Boolean {
        // Subcategories with the same name but different dish lists count as equal, so a set keeps
        // only one of them.
        return other is Subcategory && other.name == name
    }

    override fun hashCode(): Int {
        // Hashing only the name keeps hashCode consistent with equals.
        return name.hashCode()
    }
}
