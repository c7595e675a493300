/*
 * A list row showing an order comment in one text field, compared and hashed by the comment text
 * alone.
 */
package com.sytania.merchant.orderinfo.items

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sytania.merchant.ViewIds
import eu.davidea.flexibleadapter.items.AbstractHeaderItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import ru.sytania.merchant.R

class CommentItem(private val comment: String?) : AbstractHeaderItem<CommentItem.ViewHolder>() {

    class ViewHolder(view: View?, adapter: FlexibleAdapter<*>?) : FlexibleViewHolder(view, adapter)

    /**
     * Two items with null comments are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is CommentItem) {
            return comment == other.comment
        }
        return false
    }

    override fun hashCode(): Int {
        // A null comment resolves to Kotlin's nullable hashCode extension and gives 0, which
        // matches equals treating two nulls as equal.
        var result = comment.hashCode()
        return result
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: ViewHolder, position: Int, payloads: List<Any>?) {
        // A null comment sets the text to null, which a TextView shows as empty.
        holder.itemView.findViewById<TextView>(ViewIds.comment).text = comment
    }

    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): ViewHolder {
        return ViewHolder(view, adapter)
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_order_info_comment
    }

}
