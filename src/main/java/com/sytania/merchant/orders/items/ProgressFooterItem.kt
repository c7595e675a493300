/*
 * Defines a footer row that shows either a loading spinner or a retry text. The spinner or the
 * text is chosen at bind time from showRetry. A tap on the retry text goes to the
 * RetryClickListener given when the item was made. Every footer counts as equal to every other, so
 * the adapter treats any two as the same row.
 */
package com.sytania.merchant.orders.items

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sytania.merchant.ViewIds
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import ru.sytania.merchant.R

class ProgressFooterItem(
    private val retryClickListener: RetryClickListener
) : AbstractFlexibleItem<ProgressFooterItem.ProgressViewHolder>(){

    /**
     * Read only in bindViewHolder, so a change shows after the row is rebound.
     */
    var showRetry: Boolean = false

    /**
     * Ignores showRetry and the listener; hashCode uses the layout id so it stays consistent with
     * this.
     */
    override fun equals(other: Any?): Boolean {
        return other is ProgressFooterItem
    }

    override fun hashCode() = getLayoutRes()

    override fun getLayoutRes() = R.layout.item_order_list_progress

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: ProgressViewHolder, position: Int, payloads: MutableList<Any>?) {
        holder.itemView.apply {
            // While showRetry is true the retry text shows and the spinner hides; otherwise the
            // spinner shows.
            if (showRetry) {
                findViewById<ProgressBar>(ViewIds.progress).visibility = View.GONE
                findViewById<TextView>(ViewIds.textRetry).visibility = View.VISIBLE
            } else {
                findViewById<ProgressBar>(ViewIds.progress).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.textRetry).visibility = View.GONE
            }
        }
    }

    /**
     * The listener is handed to the holder once, when the holder is created, and stays with that
     * holder from then on.
     */
    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?) = ProgressViewHolder(view, adapter, retryClickListener)

    class ProgressViewHolder(view: View?, adapter: FlexibleAdapter<*>?, retryClickListener: RetryClickListener) : FlexibleViewHolder(view, adapter) {
        init {
            // Set once per holder; if the view lacks textRetry, the safe calls skip attaching a
            // listener.
            view?.findViewById<TextView?>(ViewIds.textRetry)?.setOnClickListener {
                onRetryClick(retryClickListener, it)
            }
        }

        private fun onRetryClick(listener: RetryClickListener, view: View) {
            listener.onRetry()
        }
    }

    interface RetryClickListener {
        fun onRetry()
    }

    companion object
}
