/*
 * Receives the dish and its bound row position when a DishStopItem button is pressed.
 */
package com.sytania.merchant.list.dishstop

import com.sytania.merchant.data.model.response.DishStopList

interface DishStopListener {
    fun onDishClick(dish: DishStopList, position: Int)
}
