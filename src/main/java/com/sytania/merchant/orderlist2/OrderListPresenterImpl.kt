/*
 * Loads orders in a fixed set of statuses from the repository on the background scheduler and
 * delivers them on the foreground scheduler. It keeps the last result, a loading flag and any
 * error that came while no view was attached, so a view attached later is brought up to date.
 * attachView binds that state and then starts a load. loadOrders ignores calls while a load is in
 * flight, and doAfterTerminate resets the flag after both success and error. detachView only drops
 * the view, while onDestroy disposes all subscriptions.
 */
package com.sytania.merchant.orderlist2

import com.sytania.merchant.data.ErrorHandler
import com.sytania.merchant.data.MerchantRepository
import com.sytania.merchant.data.model.response.Order
import com.sytania.merchant.data.model.response.OrderData
import com.sytania.merchant.data.model.response.OrderStatus
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import com.sytania.merchant.ui.orders.orderlist2.OrderListPresenter
import com.sytania.merchant.ui.orders.orderlist2.OrderListView

class OrderListPresenterImpl(
    private val repository: MerchantRepository,
    private val errorHandler: ErrorHandler,
    private val foregroundScheduler: Scheduler,
    private val backgroundScheduler: Scheduler
) : OrderListPresenter {

    /**
     * Only orders in these six statuses are requested.
     */
    private val statuses = arrayOf(
        OrderStatus.ORDER_STATUS_CREATED,
        OrderStatus.ORDER_STATUS_WAITING_KITCHEN,
        OrderStatus.ORDER_STATUS_COOKING,
        OrderStatus.ORDER_STATUS_READY,
        OrderStatus.ORDER_STATUS_ON_WAY,
        OrderStatus.ORDER_STATUS_ACCEPTED
    )
    private val disposables = CompositeDisposable()

    private var view: OrderListView? = null
    /**
     * True from the start of a load until it ends; it blocks duplicate loads and restores the
     * spinner when a view is bound.
     */
    private var loading = false
    /**
     * Null before the first successful load, and kept across detach so a re-attached view renders
     * right away.
     */
    private var orders: List<Order>? = null
    /**
     * Holds only the latest error, shown once on the next bind and then dropped.
     */
    private var pendingError: String? = null

    override fun attachView(view: OrderListView) {
        this.view = view
        bindView(view)
        loadOrders()
    }

    /**
     * Applies the state in order: spinner, then orders, then any pending error.
     */
    private fun bindView(view: OrderListView) {
        if (loading) {
            view.showLoading()
        } else {
            view.hideLoading()
        }
        renderOrders(view)
        pendingError?.let {
            view.showError(it)
            pendingError = null
        }
    }

    private fun loadOrders() {
        // A refresh during a load is ignored, and the running load's result is used.
        if (loading) return
        loading = true
        view?.showLoading()
        // defer makes the repository call happen on subscription, on the background scheduler, and
        // not on the calling thread.
        Single.defer { repository.getOrders(statuses) }
            .subscribeOn(backgroundScheduler)
            .observeOn(foregroundScheduler)
            .doAfterTerminate { onLoadFinished() }
            .subscribe({ onOrdersReceived(it) }, { onError(it) })
            .also { disposables.add(it) }
    }

    fun onError(throwable: Throwable) {
        val errorMessage = errorHandler.toErrorInfo(throwable).message
        if (view == null) {
            pendingError = errorMessage
        } else {
            view?.showError(errorMessage)
        }
    }

    fun onOrdersReceived(orderData: OrderData) {
        orders = orderData.data
        view?.let(::renderOrders)
    }

    fun onLoadFinished() {
        loading = false
        view?.hideLoading()
    }

    /**
     * A null list (nothing loaded yet) and an empty list both lead to showEmpty.
     */
    fun renderOrders(view: OrderListView) {
        val renderedOrders = orders
        if (renderedOrders?.isNotEmpty() == true) {
            view.showOrderList(renderedOrders)
        } else {
            view.showEmpty()
        }
    }

    override fun onRefresh() {
        loadOrders()
    }

    override fun openOrder(orderId: String) {
        view?.openOrderDetails(orderId)
    }

    override fun detachView() {
        view = null
    }

    /**
     * After dispose, any subscription later added to the composite is disposed at once.
     */
    override fun onDestroy() {
        view = null
        disposables.dispose()
    }

}
