/*
 * Renders a warning row with two texts, a message and a sum, from item_order_info_warning. The
 * constructor values are public and immutable; bindViewHolder copies them into the warningText and
 * warningSum views, and equals and hashCode compare both, so the adapter sees a change in either
 * one as a different item.
 */
package com.sytania.merchant.orderinfo.items

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sytania.merchant.ViewIds
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import ru.sytania.merchant.R

class WarningItem(
    val text: String,
    val sumText: String
) : AbstractFlexibleItem<WarningItem.WarningViewHolder>() {

    override fun equals(other: Any?): Boolean {
        return when {
            other is WarningItem
                    && text == other.text
                    && sumText == other.sumText
            -> true
            else -> false
        }
    }

    /**
     * Combines the two hashes as 31 * hash(text) + hash(sumText), matching the two fields that
     * equals compares.
     */
    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + sumText.hashCode()
        return result
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        viewHolder: WarningViewHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        val itemView = viewHolder.itemView
        // Both views are set on every bind, so a recycled holder never keeps an earlier row's
        // message or sum.
        itemView.findViewById<TextView>(ViewIds.warningText)
            .text = text
        itemView.findViewById<TextView>(ViewIds.warningSum)
            .text = sumText
    }

    override fun createViewHolder(
        view: View?,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): WarningViewHolder {
        return WarningViewHolder(view, adapter)
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_order_info_warning
    }

    class WarningViewHolder(itemView: View?, adapter: FlexibleAdapter<out IFlexible<*>>?) :
        FlexibleViewHolder(itemView, adapter)
}
