/*
 * Shows a paged list of orders with pull-to-refresh, sending user actions to an injected
 * OrderListPresenter and drawing whatever the presenter sends back through OrderListView. The
 * presenter is attached when the view enters and detached when it exits, so rendering calls arrive
 * only while a view exists. Paging runs through the adapter's endless-scroll footer: reaching it
 * calls onLoadMore, the presenter answers with updateItems or enableLoadMore, and showItems
 * decides whether the footer stays. Tapping an order goes to the presenter, which calls back
 * openOrderDetails to push the details screen.
 */
package com.sytania.merchant.orderlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sytania.merchant.SytaNiaApp
import com.sytania.merchant.ViewIds
import com.sytania.merchant.base.BaseController
import com.sytania.merchant.controller.ScrollableScreen
import com.sytania.merchant.orderinfo.OrderInfoController
import com.sytania.merchant.orders.adapter.OrderItem
import com.sytania.merchant.orders.di.DaggerPageComponent
import com.sytania.merchant.orders.di.OrderListModule
import com.sytania.merchant.orders.items.ProgressFooterItem
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.TopSnappedSmoothScroller
import eu.davidea.flexibleadapter.items.IFlexible
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.sytania.merchant.R

class OrderListController : BaseController(), OrderListView, FlexibleAdapter.OnItemClickListener, FlexibleAdapter.EndlessScrollListener,
    ProgressFooterItem.RetryClickListener, ScrollableScreen {

    /**
     * Filled by the Dagger component in init, so it is set before any lifecycle callback uses it.
     */
    @Inject
    lateinit var presenter: OrderListPresenter

    private var adapter: FlexibleAdapter<IFlexible<*>>? = null

    /**
     * The same footer instance is registered as the endless progress item each time, and showRetry
     * switches it between its spinner and its retry button.
     */
    private val progressFooter = ProgressFooterItem(this)
    /**
     * Evaluated on first use in setupList; when true, the list gets no endless-scroll listener and
     * never pages.
     */
    private val testModeLazy = lazy { args.getBoolean("extra_test_mode", false) }
    private val testMode: Boolean by testModeLazy

    init {
        DaggerPageComponent.builder()
            .appComponent(SytaNiaApp.appComponent)
            .pageModule(OrderListModule())
            .build()
            .inject(this)
    }

    private fun setupList(view: View) {
        val list = view.findViewById<RecyclerView>(ViewIds.orderList)
        with(list) {
            setHasFixedSize(true)
            // This assigns a static field of the library class, so it changes smooth-scroll speed
            // for every list using that scroller, not only this one.
            TopSnappedSmoothScroller.MILLISECONDS_PER_INCH = 25f
            setLayoutManager(SmoothScrollLinearLayoutManager(context))
            // The third argument turns on stable ids, and the controller is passed as the item
            // click listener.
            val adapter = FlexibleAdapter<IFlexible<*>>(emptyList(), this@OrderListController, true).apply {
                setDisplayHeadersAtStartUp(true)
                if (!testMode) {
                    setEndlessScrollListener(this@OrderListController, progressFooter)
                    // Matches the page size of 10 that the presenter requests and that the page
                    // arithmetic below divides by.
                    setEndlessPageSize(10)
                }
            }.also { this@OrderListController.adapter = it }
            setAdapter(adapter)
            addItemDecoration(
                eu.davidea.flexibleadapter.common.FlexibleItemDecoration(context).apply {
                    // Dividers are drawn only for the two listed item layouts.
                    withDivider(
                        R.drawable.order_list_divider,
                        R.layout.item_order_history_date,
                        R.layout.item_order_list_order
                    )
                    withDrawDividerOnLastItem(true)
                }
            )
        }
        val refresh = view.findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout)
        refresh.setColorSchemeResources(R.color.colorPrimaryBlue)
        refresh.setOnRefreshListener { onRefresh() }
    }

    private fun onRefresh() {
        presenter.refresh()
    }

    override fun noMoreLoad(newItemsSize: Int) {
    }

    /**
     * Only order rows react to taps; returning false for headers and the footer tells the adapter
     * the click was not handled.
     */
    override fun onItemClick(view: View?, position: Int): Boolean {
        val item = adapter?.getItem(position)
        return if (item is OrderItem) {
            presenter.openOrder(item.id)
            true
        } else {
            false
        }
    }

    override fun scrollToTop() {
        view?.findViewById<RecyclerView>(ViewIds.orderList)?.let { list ->
            list.post {
                scrollListToTop(list)
            }
        }
    }

    private fun scrollListToTop(list: RecyclerView) {
        list.smoothScrollToPosition(0)
    }

    override fun enableLoadMore() {
        adapter?.run {
            // Ending the load with a one-hour delay keeps the footer in the list instead of
            // removing it, so it can show its retry button; the payload rebinds only the footer.
            onLoadMoreComplete(emptyList(), TimeUnit.HOURS.toMillis(1))
            progressFooter.showRetry = true
            updateItem(progressFooter, ProgressFooterItem.Companion)
        }
    }

    override fun onLoadMore(lastPosition: Int, currentPage: Int) {
        // pages hold 10 orders each, so the next page follows from the orders already shown
        val nextPage = adapter?.currentItems?.let { it.filterIsInstance<OrderItem>().size / 10 } ?: 0
        // For example, 20 orders on screen give page 2, which the presenter turns into offset 20;
        // headers and the footer are not counted.
        presenter.loadPage(nextPage)
    }

    override fun onRetry() {
        adapter?.run {
            // Switches the footer back to its spinner and registers it again, because
            // enableLoadMore closed the pending load, then requests the page the same way
            // onLoadMore does.
            progressFooter.showRetry = false
            updateItem(progressFooter, ProgressFooterItem.Companion)
            setEndlessProgressItem(progressFooter)
            presenter.loadPage(currentItems.filterIsInstance<OrderItem>().size / 10)
        }
    }

    override fun updateItems(items: List<IFlexible<*>>) {
        // Appends the new page below the existing rows and completes the pending endless load.
        adapter?.onLoadMoreComplete(items)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        val view = inflater.inflate(R.layout.controller_order_list, container, false)
        setupList(view)
        return view
    }

    override fun onViewEntered(view: View) {
        super.onViewEntered(view)
        // The presenter keeps its items and any held error while detached and replays them on the
        // next attach.
        presenter.attachView(this)
    }

    override fun onViewExited(view: View) {
        super.onViewExited(view)
        presenter.detachView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the presenter's subscriptions, so no results arrive after this.
        presenter.onDestroy()
    }

    override fun showError(message: String) {
        view?.run {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }

    override fun showRefreshing() {
        view?.findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout)?.setRefreshing(true)
    }

    override fun hideRefreshing() {
        view?.findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout)?.setRefreshing(false)
    }

    override fun showItems(items: List<IFlexible<*>>) {
        adapter?.run {
            // Replaces every row, then completes any load still pending before choosing whether
            // the footer stays.
            updateDataSet(items)
            onLoadMoreComplete(emptyList())
            // a page shorter than 10 items means there is nothing more to load
            if (items.size % 10 > 0) {
                setEndlessProgressItem(null)
            } else {
                progressFooter.showRetry = false
                setEndlessProgressItem(progressFooter)
            }
        }
        view?.run {
            findViewById<RecyclerView>(ViewIds.orderList).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.emptyView).visibility = View.INVISIBLE
        }
    }

    override fun showEmpty() {
        // The adapter is cleared as well as hidden, so a later showItems starts from an empty data
        // set.
        adapter?.clear()
        view?.run {
            findViewById<RecyclerView>(ViewIds.orderList).visibility = View.INVISIBLE
            findViewById<LinearLayout>(ViewIds.emptyView).visibility = View.VISIBLE
        }
    }

    override fun openOrderDetails(orderId: String) {
        // A nested controller pushes onto its parent's router, and uses its own router when it has
        // no parent.
        val router = parentController?.router ?: router
        val controller = OrderInfoController.newInstance(orderId).apply {
            // Set as the target so the details controller can refer back to this list.
            targetController = this@OrderListController
        }
        router.pushController(
            com.bluelinelabs.conductor.RouterTransaction.with(controller).apply {
                pushChangeHandler(com.bluelinelabs.conductor.changehandler.FadeChangeHandler())
                popChangeHandler(com.bluelinelabs.conductor.changehandler.FadeChangeHandler())
            }
        )
    }
}
