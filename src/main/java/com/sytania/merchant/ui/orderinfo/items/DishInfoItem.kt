/*
 * Renders one dish of an order as a card with photo, prices, name with portion size, note and
 * quantity, plus a nested list of addon groups and the dish comment. Each view holder owns a
 * nested FlexibleAdapter and RecyclerView, and all holders share the RecycledViewPool passed into
 * the item. bindViewHolder rebuilds that nested list from scratch on every bind.
 */
package com.sytania.merchant.ui.orderinfo.items

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.sytania.merchant.ViewIds
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import ru.sytania.merchant.R

class DishInfoItem(
    private val dishInfoViewPool: RecyclerView.RecycledViewPool,
    private val id: String,
    private val imageUrl: String?,
    private val totalPrice: String,
    private val name: String,
    private val quantity: Int,
    private val amount: String,
    private val measure: String,
    private val note: String?,
    private val addons: List<AddonsInfo>,
    private val comment: String?,
    private val singlePrice: String
) :
    AbstractFlexibleItem<DishInfoItem.DishInfoViewHolder>() {

    /**
     * Compares every constructor value except the pool and note; the adapter uses this to decide
     * whether a dish row is unchanged.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            other is DishInfoItem
                    && id == other.id
                    && imageUrl == other.imageUrl
                    && totalPrice == other.totalPrice
                    && name == other.name
                    && quantity == other.quantity
                    && amount == other.amount
                    && measure == other.measure
                    && addons == other.addons
                    && comment == other.comment
                    && singlePrice == other.singlePrice
            -> true
            else -> false
        }
    }

    /**
     * Uses the 31-multiplier combination over the same fields that equals compares. Kotlin's
     * hashCode() on a nullable value gives 0 for null, so a null imageUrl or comment does not
     * throw here.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + totalPrice.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + quantity
        result = 31 * result + amount.hashCode()
        result = 31 * result + measure.hashCode()
        result = 31 * result + addons.hashCode()
        result = 31 * result + comment.hashCode()
        result = 31 * result + singlePrice.hashCode()
        return result
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        viewHolder: DishInfoViewHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        val itemView = viewHolder.itemView

        // Highlight the card when there is more than one portion or any addons
        itemView.findViewById<CardView>(ViewIds.dishCard)
            .setBackgroundResource(
                if (quantity > 1 || addons.isNotEmpty()) {
                    R.color.accent_10
                } else {
                    // The else branch resets the color on recycled cards that were highlighted for
                    // an earlier dish.
                    R.color.colorPrimary
                }
            )

        // Loads the photo center-cropped with rounded corners sized from a dimension resource; if
        // loading fails, the ic_dish drawable is shown instead.
        Glide.with(itemView.context)
            .load(imageUrl)
            .apply(
                RequestOptions.centerCropTransform()
                    .transform(RoundedCorners(itemView.resources.getDimensionPixelSize(R.dimen.order_info_list_dish_photo_corners_radius)))
                    .error(R.drawable.ic_dish)
            )
            .into(itemView.findViewById<ImageView>(ViewIds.dishPhoto))

        itemView.findViewById<TextView>(ViewIds.dishTotalPrice)
            .text = "$totalPrice₽"
        // Prefixes the portion size only when amount carries a value: amount "200", measure "г",
        // name "Суп" gives "200 г. Суп", while a blank amount or "0" shows just "Суп".
        itemView.findViewById<TextView>(ViewIds.dishName)
            .text =
            if (amount.isBlank() || amount == "0") name else "$amount $measure. $name"
        itemView.findViewById<TextView>(ViewIds.dishNote)
            .text = note
        // For quantity 3, the whole text "Количество: 3" becomes bold and black; a quantity of 1
        // keeps the layout's default style.
        val quantityText = SpannableStringBuilder("Количество: $quantity")
        if (quantity > 1) {
            quantityText.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                quantityText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            quantityText.setSpan(
                ForegroundColorSpan(Color.BLACK),
                0,
                quantityText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        itemView.findViewById<TextView>(ViewIds.dishQuantity)
            .text = quantityText
        itemView.findViewById<TextView>(ViewIds.dishSinglePrice)
            .text = "за 1: ${singlePrice}₽"
        // Builds the nested rows with the two-argument DishInfoItem from the other items package:
        // one row per addon group, titled by the group and holding its options. For example,
        // ["Сыр", "Бекон"] becomes "- Сыр, Бекон", because joinToString adds the prefix once and
        // separates with ", ".
        val itemList = mutableListOf<com.sytania.merchant.orderinfo.items.DishInfoItem>()
        addons.forEach { addonsInfo ->
            itemList.add(
                com.sytania.merchant.orderinfo.items.DishInfoItem(
                    addonsInfo.title,
                    addonsInfo.addons.joinToString(prefix = "- ")
                )
            )
        }
        // The comment row is appended after all addon rows, and only when the comment is non-null
        // and non-empty.
        if (!comment.isNullOrEmpty()) {
            itemList.add(
                com.sytania.merchant.orderinfo.items.DishInfoItem(
                    "Комментарий",
                    comment
                )
            )
        }
        // Clearing first is needed because the holder and its adapter are reused across dishes;
        // without it, rows from a previously bound dish would stay in the nested list.
        viewHolder.adapter.clear()
        // With no addons and no comment, the nested list is set to GONE, so it takes no space in
        // the card.
        if (itemList.isEmpty()) {
            viewHolder.itemView.findViewById<RecyclerView>(ViewIds.dishInfoList)
                .visibility = View.GONE
        } else {
            viewHolder.itemView.findViewById<RecyclerView>(ViewIds.dishInfoList)
                .visibility = View.VISIBLE
            viewHolder.adapter.addItems(0, itemList.toList())
        }
    }

    override fun createViewHolder(
        view: View?,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): DishInfoViewHolder {
        return DishInfoViewHolder(
            view,
            adapter,
            dishInfoViewPool
        )
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_order_info_dish
    }

    /**
     * Receives the shared pool from createViewHolder; the adapter parameter belongs to the outer
     * list, while the adapter property is this card's own nested adapter.
     */
    class DishInfoViewHolder(
        itemView: View?,
        adapter: FlexibleAdapter<*>?,
        dishInfoViewPool: RecyclerView.RecycledViewPool
    ) : FlexibleViewHolder(itemView, adapter) {
        val adapter = FlexibleAdapter<IFlexible<*>>(emptyList())

        init {
            val dishInfoRecycler = this.itemView.findViewById<RecyclerView>(ViewIds.dishInfoList)
            dishInfoRecycler.layoutManager = LinearLayoutManager(dishInfoRecycler.context)
            dishInfoRecycler.adapter = this.adapter
            // Sharing one pool lets nested rows recycled in one dish card be reused by another
            // card's nested list.
            dishInfoRecycler.setRecycledViewPool(dishInfoViewPool)
        }
    }

    /**
     * An addon group is a title and its option names. Equality is by value, so
     * DishInfoItem.equals compares addon lists element by element.
     */
    class AddonsInfo(
        val title: String,
        val addons: List<String>
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AddonsInfo) return false

            if (title != other.title) return false
            if (addons != other.addons) return false

            return true
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + addons.hashCode()
            return result
        }

        override fun toString(): String {
            return "AddonsInfo(title=$title, addons=$addons)"
        }
    }
}
