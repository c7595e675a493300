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
import com.sytania.merchant.checkout.di.ListControllerFactory
import com.sytania.merchant.list.dishstop.DishStopItem
import com.sytania.merchant.list.dishstop.DishStopListener
import com.sytania.merchant.list.dishstop.TitleItem

import g.a.b.b
import g.a.b.g.f_2

import javax.inject.Inject

import ru.sytania.merchant.R

class StopListController : BaseController(), StopListView, DishStopListener {

    private var dialog: AlertDialog? = null

    private var adapter: b<f_2<*>>? = null

    /**
     * Set by the component chain in init, before any view callback reads it.
     */
    @Inject
    lateinit var presenter: StopListPresenter

    init {
        CheckoutComponent.builder()
                .applicationComponent(SytaNiaApp.applicationComponent())
                .checkoutModule(ListControllerFactory())
                .build()
                .onResult(this)
    }

    override fun J0(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        val view = inflater.inflate(R.layout.controller_stoplist, container, false)
        setupRecycler(view)
        return view
    }

    private fun setupRecycler(view: View) {
        adapter = b<f_2<*>>(emptyList(), null, true)
        val recycler = view.findViewById<RecyclerView>(ViewIds.stopListRecycler)
        recycler.run {
            adapter = this@StopListController.adapter
            layoutManager = LinearLayoutManager(context)
            i(eu.davidea.flexibleadapter.common.a(context).apply {
                l(R.layout.item_title, 0, 16, 0, 0)
                w(true)
            })
            setHasFixedSize(true)
        }
    }

    /**
     * A tap does not toggle right away; the presenter shows a confirmation dialog first.
     */
    override fun onDishClick(dish: DishStopList, position: Int) {
        l.a.a.c("onStopButtonClicked " + dish.name)
        presenter.onStopButtonClicked(dish, position)
    }

    override fun clearList() {
        adapter?.G0()
    }

    override fun showStopList(menu: List<Category>, disabledDishes: List<DishStopList>) {
        adapter?.run {
            // This header is always added, even when no dish is disabled.
            t0(TitleItem("Недоступные блюда"))
            var position = g()
            // Each group is inserted at the position read just after its header, so its dishes sit
            // right below it.
            u0(position, disabledDishes.map { DishStopItem(it, this@StopListController) })
            menu.forEach {
                it.subcategories.forEach {
                    // Subcategories with no dishes left get neither a header nor rows.
                    if (it.dishes.isNotEmpty()) {
                        t0(TitleItem(it.name))
                        position = g()
                        u0(position, it.dishes.map { DishStopItem(it, this@StopListController) })
                    }
                }
            }
        }
    }

    override fun showConfirmDialog(dish: DishStopList, position: Int) {
        l.a.a.c("showConfirmDialog " + dish.name)
        // Closing the old dialog first keeps at most one confirmation on screen.
        dialog?.dismiss()
        // Without an attached view the previous dialog is kept and shown again
        p0()?.context?.let {
            dialog = AlertDialog.Builder(it).run {
                k(dish.name)
                // An available dish asks about adding it to the stop list, and an unavailable one
                // about removing it.
                f(if (dish.isAvailable) R.string.add_dish_to_stoplist_confirm else R.string.remove_dish_from_stoplist_confirm)
                // The dialog is closed before the toggle request, whose start clears the list and
                // shows progress.
                i(android.R.string.yes) { dialog, _ -> onConfirmClick(dish, position, dialog) }
                g(android.R.string.no) { dialog, _ -> onCancelClick(dialog) }
                a()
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
        // INVISIBLE keeps the bar's layout space, and with no view attached nothing happens.
        p0()?.findViewById<ProgressBar>(ViewIds.stopListProgress)?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        p0()?.findViewById<ProgressBar>(ViewIds.stopListProgress)?.visibility = View.INVISIBLE
    }

    override fun showError(error: String) {
        p0()?.run {
            Snackbar.make(findViewById<ConstraintLayout>(ViewIds.stopListRoot), error, Snackbar.LENGTH_LONG).r()
        }
    }

    override fun onViewEntered(view: View) {
        super.onViewEntered(view)
        presenter.attachView(this)
    }

    override fun onViewExited(view: View) {
        super.onViewExited(view)
        presenter.detachView()
        // An open dialog is closed so it does not outlive the screen that opened it.
        dialog?.dismiss()
    }

    override fun K0() {
        super.K0()
        // Unlike detachView in onViewExited, this ends the presenter for good.
        presenter.onDestroy()
    }
}
