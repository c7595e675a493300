/*
 * Defines a list header that shows one day's title and carries a running money total. Its equals
 * and hashCode cover both fields, so a header whose total has changed no longer equals a copy made
 * before the change.
 */
package com.sytania.merchant.orders.items

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sytania.merchant.ViewIds
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractHeaderItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import ru.sytania.merchant.R

class DateHeaderItem(
    private val title: String,
    var total: Double
) : AbstractHeaderItem<DateHeaderItem.ViewHolder>() {
    override fun equals(other: Any?): Boolean {
        if (other is DateHeaderItem) {
            if (title == other.title && total == other.total) {
                return true
            }
        }
        return false
    }

    override fun hashCode() = title.hashCode() * 31 + total.hashCode()

    override fun getLayoutRes() = R.layout.item_order_history_date
    /**
     * Only the title is bound to the view; total is never displayed here.
     */
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: ViewHolder, position: Int, payloads: MutableList<Any>?) {
        holder.itemView.findViewById<TextView>(ViewIds.textDate).text = title
    }

    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?) = ViewHolder(view, adapter)

    /**
     * Holds no fields of its own; binding looks the text view up each time.
     */
    class ViewHolder(view: View?, adapter: FlexibleAdapter<out IFlexible<*>>?) : FlexibleViewHolder(view, adapter)
}
