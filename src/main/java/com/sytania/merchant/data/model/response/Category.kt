/*
 * Response category that holds its subcategories.
 */
package com.sytania.merchant.data.model.response

data class Category(
    val name: String,
    val subcategories: List<Subcategory>
) {
    /**
     * Only name counts, so subcategory lists are ignored and same-named categories collapse in
     * sets or maps; hashCode matches this.
     */
    override fun equals(other: Any?): Boolean {
        return if (other !is Category) false
        else other.name == name
    }

    override fun hashCode(): Int = name.hashCode()
}
