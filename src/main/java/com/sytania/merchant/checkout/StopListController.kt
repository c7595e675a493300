/*
 * Shows a merchant's menu as a list in which each dish can be put on or taken off the stop list
 * after a yes/no confirmation. The controller injects its presenter when it is constructed and
 * builds the list adapter when its view is created. Each time the view enters, it attaches itself
 * to the presenter, which then pushes cached rows or starts a load. Dish clicks go to the
 * presenter, which calls back showConfirmDialog. A yes calls toggleDish, after which the presenter
 * clears and refills the list through clearList and showStopList.
 */
package com.sytania.merchant.checkout

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.sytania.merchant.SytaNiaApp
import com.sytania.merchant.ViewIds
import com.sytania.merchant.base.BaseController
import com.sytania.merchant.data.model.response.Category
import com.sytania.merchant.data.model.response.DishStopList
import com.sytania.merchant.checkout.di.CheckoutComponent
import com.sytania.merchant.checkout.di.StopListPresenterFactory
import com.sytania.merchant.list.dishstop.DishStopItem
import com.sytania.merchant.list.dishstop.DishStopListener
import com.sytania.merchant.list.dishstop.TitleItem

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import timber.log.Timber

import javax.inject.Inject

import ru.sytania.merchant.R

class StopListController : BaseController(), StopListView, DishStopListener {

    /**
     * Only one confirmation dialog is kept: opening a new one dismisses the old one, and leaving
     * the view dismisses it too.
     */
    private var dialog: AlertDialog? = null

    private var adapter: FlexibleAdapter<IFlexible<*>>? = null

    @Inject
    lateinit var presenter: StopListPresenter

    /**
     * Injection runs in the constructor, so presenter is set before onCreateView or onViewEntered
     * can use it. The factory passed as the module decides which presenter implementation arrives.
     */
    init {
        CheckoutComponent.builder()
                .applicationComponent(SytaNiaApp.appComponent)
                .checkoutModule(StopListPresenterFactory())
                .build()
                .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        val view = inflater.inflate(R.layout.controller_stoplist, container, false)
        setupRecycler(view)
        return view
    }

    private fun setupRecycler(view: View) {
        // The list starts empty, and rows arrive only through showStopList after the presenter
        // attaches.
        adapter = FlexibleAdapter<IFlexible<*>>(emptyList(), null, true)
        val recycler = view.findViewById<RecyclerView>(ViewIds.stopListRecycler)
        recycler.run {
            adapter = this@StopListController.adapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(eu.davidea.flexibleadapter.common.FlexibleItemDecoration(context).apply {
                // Title rows get a top offset of 16 and no other offsets, which separates each
                // group from the rows above it.
                addItemViewType(R.layout.item_title, 0, 16, 0, 0)
                withEdge(true)
            })
            setHasFixedSize(true)
        }
    }

    override fun onDishClick(dish: DishStopList, position: Int) {
        Timber.e("onStopButtonClicked " + dish.name)
        presenter.onStopButtonClicked(dish, position)
    }

    override fun clearList() {
        adapter?.clear()
    }

    /**
     * Appends rather than replaces, so callers clear the list first. The unavailable-dishes title
     * is added even when disabledDishes is empty. Categories get no title of their own; only
     * subcategories with at least one dish do. With subcategories Drinks [Tea] and Empty [], the
     * rows are: that title, the disabled dishes, the Drinks title, then Tea.
     */
    override fun showStopList(menu: List<Category>, disabledDishes: List<DishStopList>) {
        adapter?.run {
            addItem(TitleItem("Недоступные блюда"))
            // After the title is added, itemCount is the index just past it, so each batch of dish
            // rows lands at the end.
            var position = itemCount
            addItems(position, disabledDishes.map { DishStopItem(it, this@StopListController) })
            menu.forEach {
                it.subcategories.forEach {
                    if (it.dishes.isNotEmpty()) {
                        addItem(TitleItem(it.name))
                        position = itemCount
                        addItems(position, it.dishes.map { DishStopItem(it, this@StopListController) })
                    }
                }
            }
        }
    }

    override fun showConfirmDialog(dish: DishStopList, position: Int) {
        Timber.e("showConfirmDialog " + dish.name)
        dialog?.dismiss()
        // Without an attached view the previous dialog is kept and shown again
        view?.context?.let {
            dialog = AlertDialog.Builder(it).run {
                setTitle(dish.name)
                // isAvailable picks the wording: an available dish is offered for the stop list,
                // and an unavailable one for removal from it.
                setMessage(if (dish.isAvailable) R.string.add_dish_to_stoplist_confirm else R.string.remove_dish_from_stoplist_confirm)
                // Both buttons dismiss the dialog themselves; only yes forwards the dish and
                // position to the presenter.
                setPositiveButton(android.R.string.yes) { dialog, _ -> onConfirmClick(dish, position, dialog) }
                setNegativeButton(android.R.string.no) { dialog, _ -> onCancelClick(dialog) }
                create()
            }
        }
        dialog?.show()
    }

    private fun onConfirmClick(dish: DishStopList, position: Int, dialog: DialogInterface) {
        dialog.dismiss()
        presenter.toggleDish(dish, position)
    }

    private fun onCancelClick(dialog: DialogInterface) {
        dialog.dismiss()
    }

    override fun showProgress() {
        view?.findViewById<ProgressBar>(ViewIds.stopListProgress)?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        view?.findViewById<ProgressBar>(ViewIds.stopListProgress)?.visibility = View.INVISIBLE
    }

    override fun showError(error: String) {
        // Does nothing when no view is attached, so the message is dropped.
        view?.run {
            Snackbar.make(findViewById<ConstraintLayout>(ViewIds.stopListRoot), error, Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Attaching makes the presenter restore the progress state and cached rows, or load the menu
     * when nothing is cached.
     */
    override fun onViewEntered(view: View) {
        super.onViewEntered(view)
        presenter.attachView(this)
    }

    /**
     * Once detached, presenter callbacks from a running request no longer reach this view. The
     * request keeps going, and its result waits in the presenter's cache.
     */
    override fun onViewExited(view: View) {
        super.onViewExited(view)
        presenter.detachView()
        dialog?.dismiss()
    }

    /**
     * Disposes the presenter's subscriptions, so requests still running are dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }
}
