/*
 * Shows a fixed text heading as a FlexibleAdapter row built from item_title. Binding only writes
 * the title into the itemTitle TextView, and the view holder adds nothing to FlexibleViewHolder.
 */
package com.sytania.merchant.list.dishstop

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sytania.merchant.ViewIds

import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.viewholders.FlexibleViewHolder

import ru.sytania.merchant.R

class TitleItem(private val title: String) : AbstractFlexibleItem<TitleItem.TitleViewHolder>() {

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, viewHolder: TitleViewHolder, position: Int, payloads: MutableList<Any>?) {
        val itemView = viewHolder.itemView
        itemView.findViewById<TextView>(ViewIds.itemTitle).text = title
    }

    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?) =
            TitleViewHolder(view, adapter)

    override fun getLayoutRes() = R.layout.item_title

    /**
     * Headings with identical text count as the same item, so the adapter cannot tell two of them
     * apart.
     */
    override fun equals(other: Any?) = other is TitleItem && other.title == title

    class TitleViewHolder(view: View?, adapter: FlexibleAdapter<out IFlexible<*>>?) : FlexibleViewHolder(view, adapter)
}
