/*
 * Represents one order row inside a FlexibleAdapter section and writes display-ready values into
 * the row's views on each bind. createViewHolder wraps the inflated layout and bindViewHolder
 * fills it. equals and hashCode use every displayed value, so two items match only when all of
 * them agree. The section header goes to the base class and is left out of both comparisons.
 */
package com.sytania.merchant.orders.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sytania.merchant.ViewIds
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.items.IHeader
import eu.davidea.viewholders.FlexibleViewHolder
import ru.sytania.merchant.R

/**
 * backgroundRes and priceColor are resource ids, not resolved values; priceColor defaults to
 * colorAccent.
 */
class OrderItem(
    header: IHeader<*>,
    val id: String,
    private val number: String,
    private val firstName: String?,
    private val lastName: String?,
    private val orderType: String,
    private val guestCount: Int,
    private val orderPrice: String,
    private val visitTime: String,
    private val backgroundRes: Int,
    private val priceColor: Int = R.color.colorAccent
) : AbstractSectionableItem<OrderItem.ViewHolder, IHeader<*>>(header) {

    override fun getLayoutRes() = R.layout.item_order_list_order

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): ViewHolder {
        return ViewHolder(view, adapter)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        val view = holder.itemView

        view.findViewById<ConstraintLayout>(ViewIds.orderContainer).setBackgroundResource(backgroundRes)

        view.findViewById<TextView>(ViewIds.orderNumber).text = "№ $number"

        // The name is built from whichever parts are non-empty: both give "first last" and one
        // gives that part alone, for example a null first name with last name "K" shows "K". When
        // neither part is set, a fixed placeholder label is shown.
        view.findViewById<TextView>(ViewIds.customerName).text = when {
            firstName.isNullOrEmpty() -> when {
                lastName.isNullOrEmpty() -> "Гость"
                else -> "$lastName"
            }
            lastName.isNullOrEmpty() -> "$firstName"
            else -> "$firstName $lastName"
        }

        view.findViewById<TextView>(ViewIds.orderType).text = orderType

        // A positive count picks the persons_count plural form for that number and formats the
        // number into it. Zero or a negative count shows a fixed label instead.
        view.findViewById<TextView>(ViewIds.personsCount).text = if (guestCount > 0) {
            view.resources?.getQuantityString(R.plurals.persons_count, guestCount, guestCount) ?: ""
        } else {
            "Без приборов"
        }

        with(view.findViewById<TextView>(ViewIds.orderPrice)) {
            // The color resource is resolved against the view's context on every bind.
            setTextColor(ContextCompat.getColor(context, priceColor))
            text = "$orderPrice ₽"
        }

        view.findViewById<TextView>(ViewIds.visitTime).text = visitTime
    }

    class ViewHolder(view: View?, adapter: FlexibleAdapter<*>?): FlexibleViewHolder(view, adapter)

    /**
     * The header is not compared, so the same order placed under another section still equals its
     * old item.
     */
    override fun equals(other: Any?): Boolean {
        if (other is OrderItem) {
            return id == other.id
                    && number == other.number
                    && firstName == other.firstName
                    && lastName == other.lastName
                    && orderType == other.orderType
                    && guestCount == other.guestCount
                    && orderPrice == other.orderPrice
                    && visitTime == other.visitTime
                    && backgroundRes == other.backgroundRes
                    && priceColor == other.priceColor
        }
        return false
    }

    override fun hashCode(): Int {
        // Combines the same fields as equals with the 31 multiplier, and a null name counts as 0,
        // so equal items always get equal hashes.
        var result = id.hashCode()
        result = 31 * result + number.hashCode()
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + orderType.hashCode()
        result = 31 * result + guestCount
        result = 31 * result + orderPrice.hashCode()
        result = 31 * result + visitTime.hashCode()
        result = 31 * result + backgroundRes
        result = 31 * result + priceColor
        return result
    }
}
