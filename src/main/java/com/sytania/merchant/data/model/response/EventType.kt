/*
 * Event kinds in a response; each constant is read from its snake_case JSON name.
 */
package com.sytania.merchant.data.model.response

import com.squareup.moshi.Json

enum class EventType {
    @Json(name = "new_order")
    EVENT_NEW_ORDER,
    @Json(name = "status_changed")
    EVENT_STATUS_CHANGED,
    @Json(name = "order_alert")
    EVENT_ORDER_ALERT,
    @Json(name = "system")
    EVENT_SYSTEM,
}
