/*
 * Request body that names a dish; the dishId property is sent as the JSON key service_id.
 */
package com.sytania.merchant.data.model.request

import com.squareup.moshi.Json

data class StopDish(@Json(name = "service_id") val dishId: String)
