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
import com.sytania.merchant.controller.ClosableScreen
import com.sytania.merchant.orderinfo.OrderInfoController
import com.sytania.merchant.orders.adapter.OrderItem
import com.sytania.merchant.orders.di.DaggerPageComponent
import com.sytania.merchant.orders.di.OrderListModule
import com.sytania.merchant.orders.items.ProgressFooterItem
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import eu.davidea.flexibleadapter.common.d_2
import g.a.b.g.f_2
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.sytania.merchant.R

class OrderListController : BaseController(), OrderListView, g.a.b.b.m, g.a.b.b.f_2,
    ProgressFooterItem.RetryClickListener, ClosableScreen {

    @Inject
    lateinit var presenter: OrderListPresenter

    private var adapter: g.a.b.b<f_2<*>>? = null

    private val loadMoreListener = ProgressFooterItem(this)
    /**
     * Read lazily, so the argument lookup runs on first use and not during construction.
     */
    private val testModeLazy = lazy { a0().getBoolean("extra_test_mode", false) }
    private val testMode: Boolean by testModeLazy

    /**
     * Injection runs at construction, so presenter is set before any view is inflated or attached.
     */
    init {
        DaggerPageComponent.builder()
            .appComponent(SytaNiaApp.notificationHandler)
            .pageModule(OrderListModule())
            .build()
            .deliver(this)
    }

    private fun setupList(view: View) {
        val list = view.findViewById<RecyclerView>(ViewIds.orderList)
        with(list) {
            setHasFixedSize(true)
            d_2.q = 25f
            setLayoutManager(SmoothScrollLinearLayoutManager(context))
            val adapter = g.a.b.b<f_2<*>>(emptyList(), this@OrderListController, true).apply {
                a2(true)
                // In test mode the load-more listener is never registered, so no further pages are
                // requested.
                if (!testMode) {
                    d2(this@OrderListController, loadMoreListener)
                    b2(10)
                }
            }.also { this@OrderListController.adapter = it }
            setAdapter(adapter)
            i(
                eu.davidea.flexibleadapter.common.a(context).apply {
                    u(
                        R.drawable.order_list_divider,
                        R.layout.item_order_history_date,
                        R.layout.item_order_list_order
                    )
                    v(true)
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

    override fun x(position: Int) {
    }

    /**
     * Only order rows open details; any other row returns false and is left unhandled.
     */
    override fun r(view: View?, position: Int): Boolean {
        val item = adapter?.c1(position)
        return if (item is OrderItem) {
            presenter.openOrder(item.id)
            true
        } else {
            false
        }
    }

    override fun close() {
        p0()?.findViewById<RecyclerView>(ViewIds.orderList)?.let { list ->
            list.post {
                scrollListToTop(list)
            }
        }
    }

    private fun scrollListToTop(list: RecyclerView) {
        list.t1(0)
    }

    override fun enableLoadMore() {
        adapter?.run {
            K1(emptyList(), TimeUnit.HOURS.toMillis(1))
            loadMoreListener.loading = true
            p2(loadMoreListener, ProgressFooterItem.Companion)
        }
    }

    override fun n(lastPosition: Int, currentPage: Int) {
        // pages hold 10 orders each, so the next page follows from the orders already shown
        val currentPage = adapter?.T0()?.let { it.filterIsInstance<OrderItem>().size / 10 } ?: 0
        presenter.loadPage(currentPage)
    }

    override fun onRetry() {
        adapter?.run {
            // The footer flag is reset before the same page is requested again.
            loadMoreListener.loading = false
            p2(loadMoreListener, ProgressFooterItem.Companion)
            presenter.loadPage(W0())
        }
    }

    override fun updateItems(items: List<f_2<*>>) {
        adapter?.J1(items)
    }

    override fun J0(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        val view = inflater.inflate(R.layout.controller_order_list, container, false)
        setupList(view)
        return view
    }

    /**
     * The presenter keeps its items while detached, so reattaching re-renders without a new
     * request.
     */
    override fun p1(view: View) {
        super.p1(view)
        presenter.attachView(this)
    }

    override fun q1(view: View) {
        super.q1(view)
        // Only the view reference is dropped; running requests continue and their results show on
        // the next attach.
        presenter.detachView()
    }

    override fun K0() {
        super.K0()
        // Disposes the presenter's requests, so no result reaches this controller afterwards.
        presenter.onDestroy()
    }

    override fun showError(message: String) {
        p0()?.run {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }

    override fun showRefreshing() {
        p0()?.findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout)?.setRefreshing(true)
    }

    override fun hideRefreshing() {
        p0()?.findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout)?.setRefreshing(false)
    }

    override fun showItems(items: List<f_2<*>>) {
        adapter?.run {
            m2(items)
            J1(emptyList())
            // a page shorter than 10 items means there is nothing more to load
            if (items.size % 10 > 0) {
                c2(null)
            } else {
                loadMoreListener.loading = false
                c2(loadMoreListener)
            }
        }
        p0()?.run {
            findViewById<RecyclerView>(ViewIds.orderList).visibility = View.VISIBLE
            // INVISIBLE rather than GONE, so the empty view keeps its layout space.
            findViewById<LinearLayout>(ViewIds.emptyView).visibility = View.INVISIBLE
        }
    }

    override fun showEmpty() {
        adapter?.G0()
        p0()?.run {
            findViewById<RecyclerView>(ViewIds.orderList).visibility = View.INVISIBLE
            findViewById<LinearLayout>(ViewIds.emptyView).visibility = View.VISIBLE
        }
    }

    override fun openOrderDetails(orderId: String) {
        val router = m0()?.o0() ?: o0()
        val controller = OrderInfoController.FACTORY.create(orderId).apply {
            l1(this@OrderListController)
        }
        router.R(
            com.bluelinelabs.conductor.k_2.g.a(controller).apply {
                h(com.bluelinelabs.conductor.l.c())
                f(com.bluelinelabs.conductor.l.c())
            }
        )
    }
}
