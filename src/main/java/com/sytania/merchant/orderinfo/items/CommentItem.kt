package com.sytania.merchant.orderinfo.items

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sytania.merchant.ViewIds
import g.a.b.g.b
import g.a.b.g.f_2
import ru.sytania.merchant.R

/**
 * Items with the same comment text are equal.
 */
class CommentItem(private val comment: String) : b<CommentItem.ViewHolder>() {

    class ViewHolder(view: View?, adapter: g.a.b.b<*>?) : g.a.c.b(view, adapter)

    override fun equals(other: Any?): Boolean {
        if (other is CommentItem) {
            return comment == other.comment
        }
        return false
    }

    override fun hashCode(): Int {
        // The hash comes only from the comment, matching equals.
        var result = comment.hashCode()
        return result
    }

    override fun s(adapter: g.a.b.b<f_2<RecyclerView.d0>>?, holder: ViewHolder, position: Int, payloads: List<Any>?) {
        holder.b_3.findViewById<TextView>(ViewIds.comment).text = comment
    }

    override fun l(view: View?, adapter: g.a.b.b<f_2<RecyclerView.d0>>?): ViewHolder {
        return ViewHolder(view, adapter)
    }

    override fun d(): Int {
        return R.layout.item_order_info_comment
    }

}
