package com.sytania.merchant.orderinfo.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.sytania.merchant.R

class DividerItem : g.a.b.g.a<DividerItem.DividerViewHolder>() {
    /**
     * Every DividerItem equals every other and hashCode is a constant, keeping the two consistent.
     * The row carries no data, so nothing is set on its holder.
     */
    override fun equals(other: Any?): Boolean = other is DividerItem

    override fun hashCode(): Int = R.layout.item_order_list_status

    override fun s(
        adapter: g.a.b.b<g.a.b.g.f_2<RecyclerView.ViewHolder>>?,
        viewHolder: DividerViewHolder?,
        i: Int,
        list: MutableList<Any>?
    ) = Unit

    override fun l(
        view: View?,
        adapter: g.a.b.b<g.a.b.g.f_2<RecyclerView.ViewHolder>>?
    ): DividerViewHolder {
        return DividerViewHolder(view, adapter)
    }

    override fun d(): Int {
        return R.layout.item_order_info_divider
    }

    class DividerViewHolder(itemView: View?, adapter: g.a.b.b<*>?) : g.a.c.b(itemView, adapter)
}
