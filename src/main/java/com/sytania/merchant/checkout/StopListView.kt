/*
 * Screen contract that the stop-list presenter drives: rendering and clearing the list, progress,
 * error text and the toggle confirmation dialog.
 */
package com.sytania.merchant.checkout

import com.sytania.merchant.base.BaseView
import com.sytania.merchant.data.model.response.Category
import com.sytania.merchant.data.model.response.DishStopList

interface StopListView : BaseView {

    fun showStopList(menu: List<Category>, disabledDishes: List<DishStopList>)

    fun showConfirmDialog(dish: DishStopList, position: Int)

    fun hideProgress()

    fun showProgress()

    fun showError(error: String)

    fun clearList()
}
