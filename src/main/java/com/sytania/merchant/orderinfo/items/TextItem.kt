package com.sytania.merchant.orderinfo.items

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sytania.merchant.ViewIds
import g.a.b.g.b
import g.a.b.g.f_2
import ru.sytania.merchant.R

/**
 * One title/value row. The accent marker is visible only when accent is true and uses GONE
 * otherwise, so it takes no space.
 */
class TextItem(
    private val title: String,
    private val value: String,
    private val accent: Boolean
) : b<TextItem.ViewHolder>() {

    class ViewHolder(view: View?, adapter: g.a.b.b<*>?) : g.a.c.b(view, adapter)

    /**
     * Compares all three fields, so a change in any of them makes a different item; hashCode uses
     * the same fields to stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (other is TextItem) {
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

    override fun s(adapter: g.a.b.b<f_2<RecyclerView.d0>>?, holder: ViewHolder, position: Int, payloads: List<Any>?) {
        holder.b_3.findViewById<TextView>(ViewIds.title).text = title
        holder.b_3.findViewById<TextView>(ViewIds.value).text = value
        holder.b_3.findViewById<View>(ViewIds.accent).visibility = if (accent) View.VISIBLE else View.GONE
    }

    override fun l(view: View?, adapter: g.a.b.b<f_2<RecyclerView.d0>>?): ViewHolder {
        return ViewHolder(view, adapter)
    }

    override fun d(): Int {
        return R.layout.item_order_info_text_accent
    }

}
