/*
 * Only the JSON key thumb_200 is read, into nullable thumbnail.
 */
package com.sytania.merchant.data.model.response

import com.squareup.moshi.Json

data class Images(
    @Json(name = "thumb_200") val thumbnail: String?
)
