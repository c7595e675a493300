/*
 * Describes a static divider row for a FlexibleAdapter list: it inflates item_order_info_divider
 * and binds nothing, because the layout carries no data.
 */
package com.sytania.merchant.orderinfo.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import ru.sytania.merchant.R

class DividerItem : AbstractFlexibleItem<DividerItem.DividerViewHolder>() {
    /**
     * Every DividerItem equals every other, so the adapter treats any two dividers as the same
     * item; hashCode returns a constant to stay consistent with that.
     */
    override fun equals(other: Any?): Boolean = other is DividerItem

    override fun hashCode(): Int = R.layout.item_order_list_status

    /**
     * No-op: nothing in the row changes between positions.
     */
    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        viewHolder: DividerViewHolder?,
        position: Int,
        payloads: MutableList<Any>?
    ) = Unit

    override fun createViewHolder(
        view: View?,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): DividerViewHolder {
        return DividerViewHolder(view, adapter)
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_order_info_divider
    }

    class DividerViewHolder(itemView: View?, adapter: FlexibleAdapter<*>?) : FlexibleViewHolder(itemView, adapter)
}
