/*
 * Response wrapper whose JSON data array is exposed as the categories list.
 */
package com.sytania.merchant.data.model.response

import com.squareup.moshi.Json

data class CategoriesList(
    @Json(name = "data") val categories: List<Category>
)
