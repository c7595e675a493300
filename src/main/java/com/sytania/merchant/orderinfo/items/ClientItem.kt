/*
 * A list row showing a client's name, phone and optional address, with a call button that passes
 * the phone number to the onClick callback. Equality and hashing use the three text fields but not
 * the callback, so the adapter treats rows with the same data as the same item.
 */
package com.sytania.merchant.orderinfo.items

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sytania.merchant.ViewIds
import eu.davidea.flexibleadapter.items.AbstractHeaderItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import ru.sytania.merchant.R

class ClientItem(
    private val clientName: String,
    val clientPhone: String,
    val clientAddress: String,
    private val onClick: (String) -> Unit
) : AbstractHeaderItem<ClientItem.ViewHolder>() {

    class ViewHolder(view: View?, adapter: FlexibleAdapter<*>?) : FlexibleViewHolder(view, adapter)

    /**
     * The callback is left out, so two items that differ only in onClick are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ClientItem) {
            return clientName == other.clientName &&
                    clientPhone == other.clientPhone &&
                    clientAddress == other.clientAddress
        }
        return false
    }

    override fun hashCode(): Int {
        var result = clientName.hashCode()
        // Combines the field hashes as 31*(31*h(name)+h(phone))+h(address), using the same fields
        // as equals so equal items hash equally.
        result = 31 * result + clientPhone.hashCode()
        result = 31 * result + clientAddress.hashCode()
        return result
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: ViewHolder, position: Int, payloads: List<Any>?) {
        holder.itemView.findViewById<TextView>(ViewIds.clientName).text = clientName
        holder.itemView.findViewById<TextView>(ViewIds.clientPhone).text = clientPhone
        // Both branches set visibility because holders are reused; an empty address is GONE and
        // takes no space.
        if (clientAddress.isNotEmpty()) {
            holder.itemView.findViewById<TextView>(ViewIds.clientAddress).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(ViewIds.clientAddress).text = clientAddress
        } else {
            holder.itemView.findViewById<TextView>(ViewIds.clientAddress).visibility = View.GONE
        }
        // The listener is replaced on every bind, so a reused row calls back with this item's
        // phone and not a previous one.
        holder.itemView.findViewById<Button>(ViewIds.callButton).setOnClickListener {
            onClick.invoke(clientPhone)
        }

    }

    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): ViewHolder {
        return ViewHolder(view, adapter)
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_order_info_client
    }

}
