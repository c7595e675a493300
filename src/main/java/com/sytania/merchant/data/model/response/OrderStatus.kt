/*
 * Enumerates order states, each with a display title and the JSON string that serves as both
 * Moshi's Json name and the toString result. The private constants below supply each string once,
 * so the value read from JSON and the value toString returns stay identical.
 */
package com.sytania.merchant.data.model.response

import com.squareup.moshi.Json

@Suppress("unused")
enum class OrderStatus(val title: String, private val jsonValue: String) {
    @Json(name = JSON_WAITING_PAYMENT) ORDER_STATUS_WAITING_PAYMENT("Ожидает оплаты",
        JSON_WAITING_PAYMENT),
    @Json(name = JSON_PAYMENT_FAILED) ORDER_STATUS_PAYMENT_FAILED("Ошибка оплаты",
        JSON_PAYMENT_FAILED),
    @Json(name = JSON_CREATED) ORDER_STATUS_CREATED("Ожидает подтверждения", JSON_CREATED),
    @Json(name = JSON_ACCEPTED) ORDER_STATUS_ACCEPTED("Ожидание", JSON_ACCEPTED),
    @Json(name = JSON_WAITING_KITCHEN) ORDER_STATUS_WAITING_KITCHEN("Ожидает на кухню",
        JSON_WAITING_KITCHEN),
    @Json(name = JSON_COOKING) ORDER_STATUS_COOKING("Готовится", JSON_COOKING),
    @Json(name = JSON_READY) ORDER_STATUS_READY("Приготовленные заказы", JSON_READY),
    @Json(name = JSON_FINISHED) ORDER_STATUS_FINISHED("Завершено", JSON_FINISHED),
    @Json(name = JSON_CANCELED) ORDER_STATUS_CANCELED("Отменено", JSON_CANCELED),
    @Json(name = JSON_CANCELED_PLACE) ORDER_STATUS_CANCELED_PLACE("Отменено рестораном",
        JSON_CANCELED_PLACE),
    /**
     * Its wire name is canceled_bb, not canceled_place_bb.
     */
    @Json(name = JSON_CANCELED_PLACE_BB) ORDER_STATUS_CANCELED_PLACE_BB("Отменено сервисом",
        JSON_CANCELED_PLACE_BB),
    @Json(name = JSON_ON_WAY) ORDER_STATUS_ON_WAY("В пути", JSON_ON_WAY);

    /**
     * Returns the wire string instead of the constant name, so interpolating ORDER_STATUS_ON_WAY
     * gives on_way.
     */
    override fun toString(): String = jsonValue
}

/**
 * These are const so they can serve as annotation arguments, and private keeps them visible only
 * within this file.
 */
private const val JSON_WAITING_PAYMENT = "waiting_payment"
private const val JSON_PAYMENT_FAILED = "payment_failed"
private const val JSON_CREATED = "created"
private const val JSON_ACCEPTED = "accepted"
private const val JSON_WAITING_KITCHEN = "waiting_kitchen"
private const val JSON_COOKING = "cooking"
private const val JSON_READY = "ready"
private const val JSON_FINISHED = "finished"
private const val JSON_CANCELED = "canceled"
private const val JSON_CANCELED_PLACE = "canceled_place"
private const val JSON_CANCELED_PLACE_BB = "canceled_bb"
private const val JSON_ON_WAY = "on_way"
