/*
 * Shows the merchant's orders in a list grouped by status, with swipe-to-refresh and an
 * empty-state layout, and leaves loading to the injected presenter. The presenter is attached when
 * the view enters and detached when it exits, and it calls back showLoading, hideLoading,
 * showOrderList, showEmpty, showError and openOrderDetails. showOrderList sorts the orders, builds
 * one OrderItem per order linked to a shared StatusItem header that counts its orders, and appends
 * a support item with mail and phone actions. Subscriptions are cleared when the view is
 * destroyed, and the presenter is destroyed only with the controller.
 */
package com.sytania.merchant.orderlist2

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.android.material.snackbar.Snackbar
import com.sytania.merchant.SytaNiaApp
import com.sytania.merchant.ViewIds
import com.sytania.merchant.base.BaseController
import com.sytania.merchant.data.model.response.BusinessType
import com.sytania.merchant.data.model.response.Order
import com.sytania.merchant.data.model.response.OrderStatus
import com.sytania.merchant.data.model.response.OrderType
import com.sytania.merchant.data.model.response.orderTime
import com.sytania.merchant.orderinfo.OrderInfoController
import com.sytania.merchant.orders.adapter.OrderItem
import com.sytania.merchant.controller.ScrollableScreen
import com.sytania.merchant.ui.cart.di.DaggerCartComponent
import com.sytania.merchant.ui.cart.di.PresenterFactory
import com.sytania.merchant.ui.infoitems.StatusItem
import com.sytania.merchant.ui.infoitems.SupportInfoItem
import com.sytania.merchant.util.permission.PermissionHandler
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.sytania.merchant.R
import com.sytania.merchant.ui.orders.orderlist2.OrderListPresenter
import com.sytania.merchant.ui.orders.orderlist2.OrderListView

class OrderListController : BaseController(),
    OrderListView,
    FlexibleAdapter.OnItemClickListener,
    ScrollableScreen {

    /**
     * Set by the Dagger component in init, so it is ready before any lifecycle callback runs.
     */
    @Inject
    lateinit var presenter: OrderListPresenter
    @Inject
    lateinit var permissionHandler: PermissionHandler

    /**
     * Created in setupViews and null until the view exists, which is why every use goes through a
     * safe call.
     */
    private var adapter: FlexibleAdapter<IFlexible<*>>? = null
    /**
     * Prints at most two decimals and drops trailing zeros, using the default locale's separator:
     * 12.5 prints as "12.5" and 12.0 prints as "12".
     */
    private val priceFormat = DecimalFormat("#.##")
    /**
     * Holds one header per status and is rebuilt on every render; insertion order follows the
     * sorted order.
     */
    private val groupsByStatus = linkedMapOf<OrderStatus, StatusItem>()
    /**
     * Holds the permission and retry subscriptions and is cleared in onDestroyView so they don't
     * outlive the view.
     */
    private val disposables = CompositeDisposable()

    init {
        DaggerCartComponent
            .builder()
            .appComponent(SytaNiaApp.appComponent)
            .cartModule(PresenterFactory())
            .build().inject(this)
    }

    /**
     * Opens an email chooser addressed to the support address, which is given both in the mailto
     * URI and in EXTRA_EMAIL, with an empty subject and body; does nothing when there is no
     * activity.
     */
    private fun mailSupport() {
        activity?.let {
            val supportEmail = it.getString(R.string.support_email)
            val emailIntent = Intent(
                Intent.ACTION_SENDTO,
                Uri.fromParts(
                    "mailto",
                    supportEmail, null
                )
            )
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(supportEmail))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "")
            emailIntent.putExtra(Intent.EXTRA_TEXT, "")
            ContextCompat.startActivity(
                it, Intent.createChooser(
                    emailIntent,
                    "Отправить email..."
                ), null
            )
        }
    }

    /**
     * Does nothing when the controller has no activity.
     */
    private fun showPhoneError() {
        activity?.let {
            val phoneMessage: String? = it.getString(R.string.error_phone)
            if (phoneMessage != null) {
                showError(phoneMessage)
            }
        }
    }

    /**
     * When isCall is true, ACTION_CALL places the call directly, which needs CALL_PHONE to be
     * granted; otherwise ACTION_DIAL only opens the dialer with the number filled in. If no app
     * handles the intent, the phone error is shown.
     */
    private fun dialPhone(isCall: Boolean, phone: String) {
        activity?.let {
            val intent = if (isCall) {
                Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone"))
            } else {
                Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
            }
            if (intent.resolveActivity(it.packageManager) != null) {
                startActivity(intent)
            } else {
                showPhoneError()
            }
        }
    }

    private fun callSupport() {
        activity?.let { context ->
            val phone: String = context.getString(R.string.login_support_phone)
            // The permission result chooses between calling and dialing, so a denied request still
            // lets the user dial by hand; an error from the request shows the phone error.
            permissionHandler
                .request(context, Manifest.permission.CALL_PHONE)
                .subscribe(
                    { isGranted -> dialPhone(isGranted, phone) },
                    { showPhoneError() }
                )
                .let { it.addTo(disposables) }
        }
    }

    /**
     * Called once per view from onCreateView.
     */
    private fun setupViews(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(ViewIds.ordersRecycler)
        recyclerView.setHasFixedSize(true)
        // This is a static field, so it changes every TopSnappedSmoothScroller in the process, not
        // only this list's.
        eu.davidea.flexibleadapter.common.TopSnappedSmoothScroller.MILLISECONDS_PER_INCH = 25f
        val layoutManager = SmoothScrollLinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = layoutManager
        // Starts with no items; passing this as the listener routes taps to onItemClick.
        val adapter = FlexibleAdapter<IFlexible<*>>(emptyList(), this, true)
        adapter.setDisplayHeadersAtStartUp(true)
        this.adapter = adapter
        recyclerView.adapter = adapter
        with(eu.davidea.flexibleadapter.common.FlexibleItemDecoration(recyclerView.context)) {
            // Divider drawn only for the status and order item layouts.
            withDivider(
                R.drawable.order_list_divider,
                R.layout.item_order_list_status,
                R.layout.item_order_list_order
            )
            withDrawDividerOnLastItem(true)
            recyclerView.addItemDecoration(this)
        }
        val refreshLayout = view.findViewById<SwipeRefreshLayout>(ViewIds.ordersRefresh)
        refreshLayout.setColorSchemeResources(R.color.colorPrimaryBlue)
        // A pull only asks the presenter to reload; the indicator is switched off later through
        // hideLoading.
        refreshLayout.setOnRefreshListener { presenter.onRefresh() }
    }

    /**
     * Posted so the scroll runs after any pending layout pass.
     */
    override fun scrollToTop() {
        val recyclerView = view?.findViewById<RecyclerView>(ViewIds.ordersRecycler)
        recyclerView?.post {
            recyclerView.smoothScrollToPosition(0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.controller_order_list, container, false)
        setupViews(view)
        return view
    }

    /**
     * The presenter lives as long as the controller, not the view, so loaded orders survive view
     * recreation.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    /**
     * clear rather than dispose, so the composite can take new subscriptions when the view is
     * recreated.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        disposables.clear()
    }

    /**
     * Does nothing without a view; the snackbar is anchored to the orders container.
     */
    override fun showError(error: String) {
        view?.let { rootView ->
            Snackbar.make(
                rootView.findViewById<ConstraintLayout>(ViewIds.ordersContainer),
                error,
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    override fun showLoading() {
        view?.findViewById<SwipeRefreshLayout>(ViewIds.ordersRefresh)?.isRefreshing = true
    }

    override fun hideLoading() {
        view?.findViewById<SwipeRefreshLayout>(ViewIds.ordersRefresh)?.isRefreshing = false
    }

    override fun showOrderList(orderList: List<Order>) {
        val activity = activity
        // orderTime needs the activity. Each retry is added to disposables, so clearing them in
        // onDestroyView ends the retry loop, and every retry renders the same list.
        if (activity == null) {
            // The activity is not available yet, so try again shortly
            Completable.timer(100, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { showOrderList(orderList) }
                .let { it.addTo(disposables) }
            return
        }
        // Clearing first makes counts start from zero; otherwise headers from an earlier render
        // would keep adding up.
        groupsByStatus.clear()
        val items = mutableListOf<IFlexible<*>>()
        // Sorting by state keeps each status's orders together under one header, with the newest
        // dateOfVisit first inside a status, so 12:00 comes before 10:00.
        val orderItems = orderList.sortedWith(
            compareBy<Order> { it.state }
                .thenByDescending { it.dateOfVisit }
        )
            .map { order ->
                val groupItem = groupsByStatus.getOrPut(order.state) {
                    // The header is created on the first order of a status with a count of 0.
                    StatusItem(order.state.title, 0)
                }
                // One increment per order, so three orders in the same state give a header count
                // of 3.
                groupItem.count++
                OrderItem(
                    groupItem,
                    order.id,
                    order.number,
                    firstName = order.client.name,
                    lastName = order.client.surname,
                    orderType = when (order.orderType) {
                        // Dine-in and take-away show the type's title, while delivery shows one of
                        // two fixed labels chosen by isServiceDelivery.
                        OrderType.ORDER_TYPE_DINE_IN, OrderType.ORDER_TYPE_TAKE_AWAY -> order.orderType.title
                        OrderType.ORDER_TYPE_DELIVERY -> if (order.isServiceDelivery) "Доставка Лотос.Маркета" else "Доставка самостоятельно"
                    },
                    guestCount = order.guestCount,
                    orderPrice = if (order.isServiceDelivery && order.businessType != BusinessType.B2B) {
                        priceFormat.format(order.price)
                    } else {
                        priceFormat.format(order.fullPrice)
                    },
                    visitTime = order.orderTime(activity),
                    backgroundRes = R.color.colorPrimary
                )
            }
        // The support item always goes after all the orders, and it appears only when there are
        // orders, since showEmpty does not add it.
        items.addAll(orderItems)
        items.add(SupportInfoItem(
            onMailClick = { mailSupport() },
            onPhoneClick = { callSupport() }
        ))
        // Replaces the whole data set, so no item from the previous render remains.
        adapter?.updateDataSet(items)
        view?.findViewById<RecyclerView>(ViewIds.ordersRecycler)?.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the layout space reserved.
        view?.findViewById<LinearLayout>(ViewIds.ordersEmpty)?.visibility = View.INVISIBLE
    }

    override fun showEmpty() {
        groupsByStatus.clear()
        adapter?.clear()
        view?.findViewById<RecyclerView>(ViewIds.ordersRecycler)?.visibility = View.INVISIBLE
        view?.findViewById<LinearLayout>(ViewIds.ordersEmpty)?.visibility = View.VISIBLE
    }

    /**
     * targetController links the details screen back to this controller. The parent's router is
     * used when this controller is nested, so the details are pushed over the parent and not
     * inside a child router.
     */
    override fun openOrderDetails(orderId: String) {
        val nextController = OrderInfoController.newInstance(orderId)
        nextController.targetController = this
        val router = parentController?.router ?: router
        router.pushController(
            RouterTransaction.with(nextController)
                .pushChangeHandler(FadeChangeHandler())
                .popChangeHandler(FadeChangeHandler())
                .tag(nextController.javaClass.simpleName)
        )
    }

    /**
     * Attaching makes the presenter re-bind its current state and start a reload.
     */
    override fun onViewEntered(view: View) {
        super.onViewEntered(view)
        presenter.attachView(this)
    }

    override fun onViewExited(view: View) {
        super.onViewExited(view)
        presenter.detachView()
    }

    /**
     * Only OrderItem clicks are handled and consumed; headers and the support item return false.
     */
    override fun onItemClick(view: View?, position: Int): Boolean {
        val item = adapter?.getItem(position)
        when (item) {
            is OrderItem -> {
                presenter.openOrder(item.id)
                return true
            }
        }
        return false
    }

}
