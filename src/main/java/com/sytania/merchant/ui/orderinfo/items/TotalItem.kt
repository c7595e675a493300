/*
 * List row for FlexibleAdapter that shows a title and a value, with an accent view shown only when
 * accent is set. It is used as a header item and compared by its content.
 */
package com.sytania.merchant.ui.orderinfo.items

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sytania.merchant.ViewIds
import eu.davidea.flexibleadapter.items.AbstractHeaderItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import ru.sytania.merchant.R

class TotalItem(
    private val title: String,
    private val value: String,
    private val accent: Boolean
) : AbstractHeaderItem<TotalItem.ViewHolder>() {

    class ViewHolder(view: View?, adapter: FlexibleAdapter<*>?) : FlexibleViewHolder(view, adapter)

    /**
     * Equality covers all three fields, so two rows with the same title, value and accent count as
     * the same item. hashCode combines the same fields so that it stays consistent with equals.
     */
    override fun equals(other: Any?): Boolean {
        if (other is TotalItem) {
            return title == other.title &&
                    value == other.value &&
                    accent == other.accent
        }
        return false
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + accent.hashCode()
        return result
    }

    /**
     * Payloads are ignored: every bind sets all three views in full, and GONE removes the accent's
     * space rather than only hiding it.
     */
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: ViewHolder, position: Int, payloads: List<Any>?) {
        holder.itemView.findViewById<TextView>(ViewIds.title).text = title
        holder.itemView.findViewById<TextView>(ViewIds.value).text = value
        holder.itemView.findViewById<View>(ViewIds.accent).visibility = if (accent) View.VISIBLE else View.GONE
    }

    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): ViewHolder {
        return ViewHolder(view, adapter)
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_order_info_text_accent
    }

}
