/*
 * A list row pairing an info title with its value, with an optional divider below it that is shown
 * by default. Equality and hashing include the divider flag, so a change in the divider alone
 * counts as a different item to the adapter.
 */
package com.sytania.merchant.orderinfo.items

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sytania.merchant.ViewIds
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractHeaderItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import ru.sytania.merchant.R

class TextItem(
    private val title: String,
    private val value: String,
    private val showDivider: Boolean = true
) :
    AbstractHeaderItem<TextItem.TextViewHolder>() {

    override fun equals(other: Any?): Boolean {
        return when {
            // Divider state is part of equality, so the same title and value with and without a
            // divider are different items.
            other is TextItem
                    && title == other.title
                    && value == other.value
                    && showDivider == other.showDivider
            -> true
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + value.hashCode()
        // On the JVM a Boolean hashes to 1231 for true and 1237 for false, so the divider flag
        // changes the result.
        result = 31 * result + showDivider.hashCode()
        return result
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        viewHolder: TextViewHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        val itemView = viewHolder.itemView
        itemView.findViewById<TextView>(ViewIds.infoTitle)
            .text = title

        itemView.findViewById<TextView>(ViewIds.infoValue)
            .text = value

        // GONE removes the divider's space as well; visibility is set in both cases because
        // holders are reused across rows.
        itemView.findViewById<View>(ViewIds.infoDivider)
            .visibility = if (showDivider) View.VISIBLE else View.GONE
    }

    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): TextViewHolder {
        return TextViewHolder(view, adapter)
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_order_info_text
    }

    /**
     * Adds nothing to FlexibleViewHolder; views are looked up by id on each bind rather than kept
     * here.
     */
    class TextViewHolder(itemView: View?, adapter: FlexibleAdapter<*>?) : FlexibleViewHolder(itemView, adapter)
}
