/*
 * A list header row that shows a status title with its count. The adapter asks it for the layout,
 * creates its view holder through createViewHolder, and then calls bindViewHolder to write the
 * title and count into the two text views.
 */
package com.sytania.merchant.ui.infoitems

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sytania.merchant.ViewIds

import eu.davidea.flexibleadapter.items.AbstractHeaderItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder

import ru.sytania.merchant.R

class StatusItem(private val title: String, var count: Int) : AbstractHeaderItem<StatusItem.ViewHolder>() {

    override fun equals(other: Any?): Boolean {
        // Items with the same title and count are equal, so a row whose count changed counts as a
        // different item.
        return other is StatusItem && title == other.title && count == other.count
    }

    override fun hashCode(): Int {
        // Combines both fields that equals compares: for example, a count of 3 adds 3 to 31 times
        // the title's hash, so equal items always hash alike.
        return title.hashCode() * 31 + count
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_order_list_status
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: ViewHolder, position: Int, payloads: List<Any>?) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(ViewIds.orderStatusTitle).text = title
        itemView.findViewById<TextView>(ViewIds.orderStatusCount).text = count.toString()
    }

    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): ViewHolder =
        ViewHolder(view, adapter)

    class ViewHolder(view: View?, adapter: FlexibleAdapter<*>?) : FlexibleViewHolder(view, adapter)
}
