/*
 * Presenter contract for the stop list: a dish click asks for confirmation, and toggleDish applies
 * it.
 */
package com.sytania.merchant.checkout

import com.sytania.merchant.base.Presenter
import com.sytania.merchant.data.model.response.DishStopList

interface StopListPresenter : Presenter<StopListView> {

    fun toggleDish(dish: DishStopList, position: Int)

    fun onStopButtonClicked(dish: DishStopList, position: Int)
}
