/*
 * A single list row with support mail and phone entries, whose taps run callbacks supplied by
 * whoever builds the list. Binding wires each entry's click listener to a private handler, which
 * drops the View argument and calls the matching callback. Equality ignores the callbacks, so
 * every instance counts as the same row.
 */
package com.sytania.merchant.ui.infoitems

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sytania.merchant.ViewIds

import eu.davidea.flexibleadapter.items.AbstractHeaderItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder

import ru.sytania.merchant.R

class SupportInfoItem(private val onMailClick: () -> Unit, private val onPhoneClick: () -> Unit) : AbstractHeaderItem<SupportInfoItem.ViewHolder>() {

    override fun equals(other: Any?): Boolean {
        // Any two instances are equal whatever their callbacks, so a list treats every support row
        // as one and the same item.
        return other is SupportInfoItem
    }

    override fun hashCode(): Int {
        // A constant hash, the layout id, stays consistent with equals treating all instances
        // alike.
        return getLayoutRes()
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_support_info
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: ViewHolder, position: Int, payloads: List<Any>?) {
        val itemView = holder.itemView
        // Listeners are set on every bind, so a recycled holder always calls the callbacks of the
        // item bound to it last.
        itemView.findViewById<TextView>(ViewIds.supportMail).setOnClickListener(::handleMailClick)
        itemView.findViewById<TextView>(ViewIds.supportPhone).setOnClickListener(::handlePhoneClick)
    }

    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): ViewHolder =
            ViewHolder(view, adapter)

    private fun handleMailClick(v: View) {
        onMailClick()
    }

    private fun handlePhoneClick(v: View) {
        onPhoneClick()
    }

    class ViewHolder(view: View?, adapter: FlexibleAdapter<*>?) : FlexibleViewHolder(view, adapter)
}
