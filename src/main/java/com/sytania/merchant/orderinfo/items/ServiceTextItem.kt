/*
 * Shows one line of text as a header-type row: createViewHolder wraps the inflated
 * item_order_info_service_text layout, and bindViewHolder writes the stored text into its
 * infoTitle view each time the row is bound.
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

class ServiceTextItem(
    private val text: String
) :
    AbstractHeaderItem<ServiceTextItem.ServiceTextViewHolder>() {

    /**
     * Two items are equal only when their text matches, which lets the adapter match rows across
     * list updates by content; hashCode uses the same text so equal items hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return other is ServiceTextItem && text == other.text
    }

    override fun hashCode(): Int {
        return text.hashCode()
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        viewHolder: ServiceTextViewHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        viewHolder.itemView.findViewById<TextView>(ViewIds.infoTitle)
            .text = text
    }

    override fun createViewHolder(
        view: View?,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): ServiceTextViewHolder {
        return ServiceTextViewHolder(view, adapter)
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_order_info_service_text
    }

    class ServiceTextViewHolder(itemView: View?, adapter: FlexibleAdapter<*>?) :
        FlexibleViewHolder(itemView, adapter)
}
