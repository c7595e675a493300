/*
 * Shows one line of text as a header-type row built from item_order_info_text_header; it follows
 * the same pattern as ServiceTextItem except that the text lands in the infoValue view rather than
 * infoTitle.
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

class TextHeaderItem(
    private val text: String
) :
    AbstractHeaderItem<TextHeaderItem.TextHeaderViewHolder>() {

    /**
     * Equality and hashCode both depend only on text, so two headers with the same wording count
     * as one item to the adapter.
     */
    override fun equals(other: Any?): Boolean {
        return other is TextHeaderItem && text == other.text
    }

    override fun hashCode(): Int {
        return text.hashCode()
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        viewHolder: TextHeaderViewHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        // The text replaces whatever a recycled holder showed for an earlier row.
        viewHolder.itemView.findViewById<TextView>(ViewIds.infoValue)
            .text = text
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): TextHeaderViewHolder {
        return TextHeaderViewHolder(view, adapter)
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_order_info_text_header
    }

    class TextHeaderViewHolder(
        itemView: View?,
        adapter: FlexibleAdapter<*>?
    ) : FlexibleViewHolder(itemView, adapter)
}
