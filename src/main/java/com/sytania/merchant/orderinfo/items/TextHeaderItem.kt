package com.sytania.merchant.orderinfo.items

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sytania.merchant.ViewIds
import ru.sytania.merchant.R

class TextHeaderItem(
    private val text: String
) :
    g.a.b.g.b<TextHeaderItem.TextHeaderViewHolder>() {

    /**
     * Two headers with the same text are equal whatever their position. The hash is the text's
     * own, matching equals.
     */
    override fun equals(other: Any?): Boolean {
        return other is TextHeaderItem && text == other.text
    }

    override fun hashCode(): Int {
        return text.hashCode()
    }

    override fun s(
        adapter: g.a.b.b<g.a.b.g.f_2<RecyclerView.ViewHolder>>?,
        viewHolder: TextHeaderViewHolder,
        i: Int,
        list: MutableList<Any>?
    ) {
        // The header string is written to the infoValue view, and nothing else in the layout is
        // touched.
        viewHolder.itemView.findViewById<TextView>(ViewIds.infoValue)
            .text = text
    }

    override fun l(
        view: View,
        adapter: g.a.b.b<g.a.b.g.f_2<RecyclerView.ViewHolder>>
    ): TextHeaderViewHolder {
        return TextHeaderViewHolder(view, adapter)
    }

    override fun d(): Int {
        return R.layout.item_order_info_text_header
    }

    class TextHeaderViewHolder(
        itemView: View?,
        adapter: g.a.b.b<*>?
    ) : g.a.c.b(itemView, adapter)
}
