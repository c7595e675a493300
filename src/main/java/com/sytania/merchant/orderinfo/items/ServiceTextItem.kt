package com.sytania.merchant.orderinfo.items

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sytania.merchant.ViewIds
import ru.sytania.merchant.R

class ServiceTextItem(
    private val text: String
) :
    g.a.b.g.b<ServiceTextItem.ServiceTextViewHolder>() {

    /**
     * Two service texts with the same string are equal regardless of position. The hash is the
     * string's own, matching equals.
     */
    override fun equals(other: Any?): Boolean {
        return other is ServiceTextItem && text == other.text
    }

    override fun hashCode(): Int {
        return text.hashCode()
    }

    override fun s(
        adapter: g.a.b.b<g.a.b.g.f_2<RecyclerView.ViewHolder>>?,
        viewHolder: ServiceTextViewHolder,
        i: Int,
        list: MutableList<Any>?
    ) {
        // Only the infoTitle view is set; the rest of the layout is left as inflated.
        viewHolder.itemView.findViewById<TextView>(ViewIds.infoTitle)
            .text = text
    }

    override fun l(
        view: View?,
        adapter: g.a.b.b<g.a.b.g.f_2<RecyclerView.ViewHolder>>?
    ): ServiceTextViewHolder {
        return ServiceTextViewHolder(view, adapter)
    }

    override fun d(): Int {
        return R.layout.item_order_info_service_text
    }

    class ServiceTextViewHolder(itemView: View?, adapter: g.a.b.b<*>?) :
        g.a.c.b(itemView, adapter)
}
