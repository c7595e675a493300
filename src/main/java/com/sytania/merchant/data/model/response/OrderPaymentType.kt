/*
 * Maps payment_type JSON strings to constants through their Json names, and every constant carries
 * the same title string whatever its JSON name.
 */
package com.sytania.merchant.data.model.response

import com.squareup.moshi.Json

@Suppress("unused")
enum class OrderPaymentType(val title: String) {
    @Json(name = "cash") CASH("Онлайн"),
    @Json(name = "card-online") ONLINE("Онлайн"),
    @Json(name = "android-pay") ANDROID_PAY("Онлайн"),
    @Json(name = "samsung-pay") SAMSUNG_PAY("Онлайн"),
    @Json(name = "apple-pay") APPLE_PAY("Онлайн"),
    @Json(name = "card") CARD_COURIER("Онлайн")
}
