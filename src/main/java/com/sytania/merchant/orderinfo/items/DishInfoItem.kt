package com.sytania.merchant.orderinfo.items

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sytania.merchant.ViewIds
import g.a.b.g.b
import g.a.b.g.f_2
import ru.sytania.merchant.R

/**
 * A title/value pair for one dish. Two items are equal when both strings match.
 */
class DishInfoItem(
    private val title: String,
    private val value: String
) : b<DishInfoItem.ViewHolder>() {

    class ViewHolder(view: View?, adapter: g.a.b.b<*>?) : g.a.c.b(view, adapter)

    override fun equals(other: Any?): Boolean {
        if (other is DishInfoItem) {
            return title == other.title && value == other.value
        }
        return false
    }

    override fun hashCode(): Int {
        // Combines the same fields equals compares, so equal items always share a hash.
        var result = title.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun s(adapter: g.a.b.b<f_2<RecyclerView.d0>>?, holder: ViewHolder, position: Int, payloads: List<Any>?) {
        holder.b_3.findViewById<TextView>(ViewIds.dishTitle).text = title
        holder.b_3.findViewById<TextView>(ViewIds.dishValue).text = value
    }

    override fun l(view: View?, adapter: g.a.b.b<f_2<RecyclerView.d0>>?): ViewHolder {
        return ViewHolder(view, adapter)
    }

    override fun d(): Int {
        return R.layout.item_order_info_dish_info
    }

}
