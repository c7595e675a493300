/*
 * A two-text list row showing a dish detail title beside its value, identified by both strings
 * together.
 */
package com.sytania.merchant.orderinfo.items

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sytania.merchant.ViewIds
import eu.davidea.flexibleadapter.items.AbstractHeaderItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import ru.sytania.merchant.R

class DishInfoItem(
    private val title: String,
    private val value: String
) : AbstractHeaderItem<DishInfoItem.ViewHolder>() {

    class ViewHolder(view: View?, adapter: FlexibleAdapter<*>?) : FlexibleViewHolder(view, adapter)

    override fun equals(other: Any?): Boolean {
        /**
         * Equal only when both title and value match, so a changed value makes the adapter see a
         * different item.
         */
        if (other is DishInfoItem) {
            return title == other.title && value == other.value
        }
        return false
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        // Hashes the same two fields as equals: 31*h(title)+h(value).
        result = 31 * result + value.hashCode()
        return result
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: ViewHolder, position: Int, payloads: List<Any>?) {
        // Both texts are set on every bind, so a reused holder never keeps an earlier row's text.
        holder.itemView.findViewById<TextView>(ViewIds.dishTitle).text = title
        holder.itemView.findViewById<TextView>(ViewIds.dishValue).text = value
    }

    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): ViewHolder {
        return ViewHolder(view, adapter)
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_order_info_dish_info
    }

}
