/*
 * Holds a photo's thumbnail and original strings, either of which may be null.
 */
package com.sytania.merchant.data.model.response

data class Photo(
    val thumbnail: String?,
    val original: String?
)
