/*
 * Turns orders into list rows grouped under per-day headers. Orders are sorted newest first, and
 * each order is matched to a header by its UTC calendar date. That order's price is added to the
 * header's total, and an OrderItem is built with display text for type and price. Headers live in
 * a map that persists between calls, so refreshItems clears it before rebuilding.
 */
package com.sytania.merchant.orders.items

import android.content.Context
import com.sytania.merchant.data.model.response.BusinessType
import com.sytania.merchant.data.model.response.Order
import com.sytania.merchant.data.model.response.OrderType
import com.sytania.merchant.data.model.response.orderTime
import com.sytania.merchant.orders.adapter.OrderItem
import eu.davidea.flexibleadapter.items.IFlexible
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import ru.sytania.merchant.R

class OrderListManager(private val context: Context) {

    /**
     * Arguments are reversed, so a later timeCookingFinish sorts first (descending order).
     */
    private class OrderTimeComparator : Comparator<Order> {
        override fun compare(o1: Order, o2: Order): Int {
            return compareValues(o2.timeCookingFinish, o1.timeCookingFinish)
        }
    }

    /**
     * Keyed by the dd.MM.yyyy string, so the same day in different years gets separate headers.
     * Entries survive across createItems calls, and calling it twice without clearing doubles
     * every total.
     */
    private val headersByDate = mutableMapOf<String, DateHeaderItem>()

    /**
     * Header title has no year. Both formats use UTC, so day boundaries follow UTC rather than
     * device time.
     */
    private val dayMonthFormat by lazy {
        SimpleDateFormat("dd MMMM", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }
    private val dottedDateFormat by lazy {
        SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }

    /**
     * At most two fraction digits, no trailing zeros: 10.0 prints "10" and 12.5 prints "12.5".
     */
    private val priceFormat = DecimalFormat("#.##")

    fun createItems(orderList: List<Order>): List<IFlexible<*>> {
        // Orders are grouped under one header per day; the header sums up their prices
        return orderList.sortedWith(OrderTimeComparator()).map { order ->
            val key = dottedDateFormat.format(order.timeCookingFinish)
            val header = headersByDate.getOrPut(key) {
                DateHeaderItem(dayMonthFormat.format(order.timeCookingFinish), 0.0)
            }
            // Always adds price, even when the row below displays fullPrice instead.
            header.total += order.price
            OrderItem(
                header = header,
                id = order.id,
                number = order.number,
                firstName = order.client.name,
                lastName = order.client.surname,
                orderType = when (order.orderType) {
                    OrderType.ORDER_TYPE_DINE_IN, OrderType.ORDER_TYPE_TAKE_AWAY -> order.orderType.title
                    OrderType.ORDER_TYPE_DELIVERY -> {
                        // B2B is checked before isServiceDelivery, so a B2B delivery gets the B2B
                        // label whatever that flag says.
                        if (order.businessType == BusinessType.B2B) {
                            "Доставка Пример.Маркета B2B"
                        } else {
                            if (order.isServiceDelivery) "Доставка Пример.Маркета" else "Доставка самостоятельно"
                        }
                    }
                },
                guestCount = order.guestCount,
                orderPrice = if (order.isServiceDelivery && order.businessType != BusinessType.B2B) priceFormat.format(order.price) else priceFormat.format(order.fullPrice),
                visitTime = order.orderTime(context),
                backgroundRes = R.color.colorPrimary,
                priceColor = R.color.colorDescText
            )
        }
    }

    fun clearHeaders() {
        headersByDate.clear()
    }

    /**
     * Use this rather than createItems for a full reload so totals start again from zero.
     */
    fun refreshItems(orderList: List<Order>): List<IFlexible<*>> {
        clearHeaders()
        return createItems(orderList)
    }
}
