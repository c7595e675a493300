/*
 * Shows one dish from the stop list as a FlexibleAdapter row. The adapter inflates item_dish_stop,
 * wraps it in DishStopViewHolder and calls bindViewHolder, which fills the photo, name, price,
 * optional description and amount, and the availability button. A press on that button passes the
 * dish and the row position from that bind to the DishStopListener given at construction.
 */
package com.sytania.merchant.list.dishstop

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.sytania.merchant.ViewIds
import com.sytania.merchant.data.model.response.DishStopList

import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.viewholders.FlexibleViewHolder

import java.text.DecimalFormat

import ru.sytania.merchant.R

class DishStopItem(
        val dish: DishStopList,
        private val listener: DishStopListener
) : AbstractFlexibleItem<DishStopItem.DishStopViewHolder>() {

    /**
     * Two items count as equal when their dishes share an id, even if name, price or availability
     * differ, so the adapter can match an updated dish to the same row.
     */
    override fun equals(other: Any?) = other is DishStopItem && other.dish.id == dish.id

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, viewHolder: DishStopViewHolder, position: Int, payloads: MutableList<Any>?) {
        val itemView = viewHolder.itemView
        val context = itemView.context

        // The radius is read from resources on each bind and applied as RoundedCorners after the
        // center crop; a failed load shows ic_dish.
        val cornerRadius = context.resources.getDimensionPixelSize(R.dimen.order_info_list_dish_photo_corners_radius)
        val requestOptions = com.bumptech.glide.request.RequestOptions.centerCropTransform()
                .transform(RoundedCorners(cornerRadius))
                .error(R.drawable.ic_dish)

        // Loaded even without a photo so a recycled view does not keep the previous image
        com.bumptech.glide.Glide.with(context)
                .load(dish.photo?.thumbnail)
                .apply(requestOptions)
                .into(itemView.findViewById<ImageView>(ViewIds.dishPhoto))

        // A recycled view may arrive with the row hidden, so visibility is set in both branches,
        // not only hidden when the description is null or empty.
        if (dish.description.isNullOrEmpty()) {
            itemView.findViewById<TextView>(ViewIds.dishDescription).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(ViewIds.dishDescription).visibility = View.VISIBLE
            itemView.findViewById<TextView>(ViewIds.dishDescription).text = dish.description
        }

        // Copied to a local so the smart cast to non-null holds; 1.5 renders as "1.5" followed by
        // a space and the measure title.
        val dishAmount = dish.amount
        if (dishAmount != null) {
            val amountWithMeasureUnit = "${amountFormat.format(dishAmount)} ${dish.measure.title}"
            itemView.findViewById<TextView>(ViewIds.dishAmount).visibility = View.VISIBLE
            itemView.findViewById<TextView>(ViewIds.dishAmount).text = amountWithMeasureUnit
        } else {
            itemView.findViewById<TextView>(ViewIds.dishAmount).visibility = View.GONE
        }
        itemView.findViewById<TextView>(ViewIds.dishName).text = dish.name
        itemView.findViewById<TextView>(ViewIds.dishPrice).text = dish.price.toString() + " ₽"

        // "+" for an available dish, otherwise a label for removing it
        itemView.findViewById<Button>(ViewIds.availabilityButton).let {
            it.text = if (dish.isAvailable) "+" else "убрать"
            it.setOnClickListener {view -> onDishButtonClick(this, position, view) }
        }
    }

    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?) =
            DishStopViewHolder(view, adapter)

    override fun getLayoutRes() = R.layout.item_dish_stop

    /**
     * Sends the dish and the position captured at bind time to the listener; item is always the
     * item that bound the button.
     */
    private fun onDishButtonClick(item: DishStopItem, position: Int, view: View) {
        item.listener.onDishClick(item.dish, position)
    }

    class DishStopViewHolder(view: View?, adapter: FlexibleAdapter<out IFlexible<*>>?) : FlexibleViewHolder(view, adapter)

    companion object {

        /**
         * Shared by all items: at most two fraction digits and no trailing zeros, so 2.0 prints as
         * "2" and 1.256 as "1.26".
         */
        private val amountFormat = DecimalFormat("#.##")
    }
}
