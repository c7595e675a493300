/*
 * Loads finished orders from the repository in pages of 10, turns them into list items through
 * OrderListManager, and keeps them in an in-memory list that outlives view attachment. Fetching
 * runs on the io scheduler and mapping on the computation scheduler, and results arrive on the
 * foreground scheduler, where all state here changes. While no view is attached, results still
 * update the cache and an error message is held in pendingError. attachView replays the loading
 * state, the items and that error, and loads the first page only when the cache is empty.
 */
package com.sytania.merchant.orderlist

import com.sytania.merchant.data.ErrorHandler
import com.sytania.merchant.data.MerchantRepository
import com.sytania.merchant.orders.items.OrderListManager
import io.reactivex.disposables.CompositeDisposable
import eu.davidea.flexibleadapter.items.IFlexible
import io.reactivex.Scheduler

class OrderListPresenterImpl(
    private val repository: MerchantRepository,
    private val errorHandler: ErrorHandler,
    private val itemListManager: OrderListManager,
    private val foregroundScheduler: Scheduler,
    private val ioScheduler: Scheduler,
    private val computationScheduler: Scheduler
) : OrderListPresenter {
    private var view: OrderListView? = null
    /**
     * True only while a first-page load runs; it blocks a second first-page load and every
     * loadPage call in the meantime.
     */
    private var loading = false
    private var pendingError: String? = null
    private val disposables = CompositeDisposable()
    private val items = mutableListOf<IFlexible<*>>()

    override fun attachView(view: OrderListView) {
        this.view = view
        bindView(view)
        // A cached list is shown as it is on reattach instead of being loaded again.
        if (items.isEmpty()) {
            loadFirstPage()
        }
    }

    private fun bindView(view: OrderListView) {
        if (loading) view.showRefreshing() else view.hideRefreshing()
        renderItems(view)
        pendingError?.run {
            view.showError(this)
            // Cleared after display so the same error is shown only once.
            pendingError = null
        }
    }

    fun showError(error: Throwable) {
        val message = errorHandler.toErrorInfo(error).message
        val view = view
        if (view == null) {
            pendingError = message
        } else {
            view.showError(message)
        }
    }

    fun showLoading() {
        loading = true
        view?.showRefreshing()
    }

    fun setItems(itemList: List<IFlexible<*>>) {
        items.run {
            clear()
            addAll(itemList)
        }
        view?.run {
            renderItems(this)
        }
    }

    fun renderItems(view: OrderListView) {
        if (items.isEmpty()) {
            // With nothing to show, the manager's header state is reset as well.
            itemListManager.clearHeaders()
            view.showEmpty()
        } else {
            view.showItems(items)
        }
    }

    fun hideLoading() {
        loading = false
        view?.hideRefreshing()
    }

    private fun loadFirstPage() {
        if (!loading) {
            // Requests 10 orders at offset 0 and maps them with refreshItems, whereas later pages
            // use createItems.
            val disposable = repository.listOfFinishedOrders(10, 0)
                .subscribeOn(ioScheduler)
                .observeOn(computationScheduler)
                .map {
                    itemListManager.refreshItems(it.data)
                }
                .observeOn(foregroundScheduler)
                .doOnSubscribe {
                    // Sets loading on subscription; doAfterTerminate clears it on the foreground
                    // scheduler after either success or error.
                    showLoading()
                }
                .doAfterTerminate {
                    hideLoading()
                }
                .subscribe({
                    setItems(it)
                }, {
                    showError(it)
                })
            disposables.add(disposable)
        }
    }

    override fun refresh() {
        loadFirstPage()
    }

    override fun openOrder(id: String) {
        view?.openOrderDetails(id)
    }

    override fun detachView() {
        view = null
    }

    override fun onDestroy() {
        view = null
        // After dispose, RxJava disposes any subscription added later at once, so loads started
        // after this never deliver.
        disposables.dispose()
    }

    override fun loadPage(page: Int) {
        if (loading) return
        // Page 2 gives offset 20, and zero or negative pages fetch from the start.
        val offset = if (page <= 0) 0 else page * 10
        val disposable = repository.listOfFinishedOrders(10, offset)
            .subscribeOn(ioScheduler)
            .observeOn(computationScheduler)
            .map {
                itemListManager.createItems(it.data)
            }
            .observeOn(foregroundScheduler)
            .subscribe({
                // Results are appended even if no view is attached, so a later attach shows them.
                appendPage(it)
            }, {
                handleLoadMoreError(it)
            })
        disposables.add(disposable)
    }

    fun appendPage(itemList: List<IFlexible<*>>) {
        items.addAll(itemList)
        view?.updateItems(itemList)
    }

    fun handleLoadMoreError(throwable: Throwable) {
        showError(throwable)
        // Lets the view show its retry footer once the error has been displayed or held.
        view?.enableLoadMore()
    }

}
