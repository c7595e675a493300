package com.sytania.merchant.list.dishstop

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sytania.merchant.ViewIds

import g.a.b.g.f_2

import ru.sytania.merchant.R

/**
 * A header row that shows one fixed string.
 */
class TitleItem(private val title: String) : g.a.b.g.a<TitleItem.TitleViewHolder>() {

    override fun s(adapter: g.a.b.b<f_2<RecyclerView.d0>>?, viewHolder: TitleViewHolder, position: Int, payloads: MutableList<Any>?) {
        val itemView = viewHolder.itemView
        itemView.findViewById<TextView>(ViewIds.itemTitle).text = title
    }

    override fun l(view: View?, adapter: g.a.b.b<f_2<RecyclerView.d0>>?) =
            TitleViewHolder(view, adapter)

    override fun d() = R.layout.item_title

    /**
     * Headers with the same title text compare equal.
     */
    override fun equals(other: Any?) = other is TitleItem && other.title == title

    class TitleViewHolder(view: View?, adapter: g.a.b.b<out f_2<*>>?) : g.a.c.b(view, adapter)
}
