/*
 * Shows the details of one order as a scrolling list, and lets the user refresh it, act on it
 * through two buttons and call the client. newInstance puts the order id in the arguments, and
 * init injects the presenter and permission handler, then passes that id on. onCreateView sets up
 * the toolbar, the status bar spacer and the list. The presenter is attached while the view is
 * entered and detached when it exits. In between it drives the screen through the OrderInfoView
 * callbacks, and showOrder rebuilds every list row from scratch each time it is called.
 */
package com.sytania.merchant.orderinfo

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.sytania.merchant.SytaNiaApp
import com.sytania.merchant.ViewIds
import com.sytania.merchant.base.BaseController
import com.sytania.merchant.data.model.response.BusinessType
import com.sytania.merchant.data.model.response.OrderInfo
import com.sytania.merchant.data.model.response.OrderPaymentType
import com.sytania.merchant.data.model.response.orderTime
import com.sytania.merchant.account.di.AccountComponent
import com.sytania.merchant.account.di.PresenterFactory
import com.sytania.merchant.orderinfo.items.ClientItem
import com.sytania.merchant.orderinfo.items.CommentItem
import com.sytania.merchant.ui.orderinfo.items.DishInfoItem
import com.sytania.merchant.orderinfo.items.DividerItem
import com.sytania.merchant.orderinfo.items.ServiceTextItem
import com.sytania.merchant.orderinfo.items.TextHeaderItem
import com.sytania.merchant.orderinfo.items.TextItem
import com.sytania.merchant.ui.orderinfo.items.TotalItem
import com.sytania.merchant.orderinfo.items.WarningItem
import com.sytania.merchant.util.formatAddress
import com.sytania.merchant.util.paymentTitle
import com.sytania.merchant.util.formatPhone
import com.sytania.merchant.util.permission.PermissionHandler
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration
import eu.davidea.flexibleadapter.items.IFlexible
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import java.text.DecimalFormat
import javax.inject.Inject
import ru.sytania.merchant.R

class OrderInfoController(
    args: Bundle
) :
    BaseController(args),
    OrderInfoView {

    companion object {
        /**
         * Key for the order id in the arguments bundle; init reads it with !!, so a bundle without
         * it throws at construction.
         */
        private const val EXTRA_ORDER_ID = "OrderInfoController.EXTRA_ORDER_ID"

        fun newInstance(orderId: String): OrderInfoController {
            val bundle = Bundle()

            bundle.apply {
                putString(EXTRA_ORDER_ID, orderId)
            }

            return OrderInfoController(bundle)
        }
    }

    /**
     * Filled by inject() in init; any use before injection throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: OrderInfoPresenter
        @Inject set

    lateinit var permissionHandler: PermissionHandler
        @Inject set

    /**
     * Stays null until setupList runs in onCreateView, so showOrder calls made before then change
     * nothing.
     */
    private var adapter: FlexibleAdapter<IFlexible<*>>? = null
    /**
     * Prints at most two fraction digits and drops trailing zeros: 150.0 gives "150", 12.5 gives
     * "12.5" and 3.456 gives "3.46".
     */
    private val priceFormat = DecimalFormat("#.##")
    /**
     * One pool is shared by every DishInfoItem the list creates and is emptied in onDestroyView.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()
    /**
     * Collects the permission request subscriptions so that onDestroyView can cancel those still
     * pending.
     */
    private val disposables = CompositeDisposable()

    /**
     * Injection has to come first, because the next statement already uses the lateinit presenter.
     */
    init {
        AccountComponent.builder()
            .applicationComponent(SytaNiaApp.appComponent)
            .accountModule(PresenterFactory())
            .build()
            .inject(this)

        presenter.setOrderId(args.getString(EXTRA_ORDER_ID)!!)
        setHasOptionsMenu(true)
    }

    /**
     * The emitted flag tells whether the permission was granted. If granted, dialPhone gets false
     * and places the call directly; if denied, it gets true and only opens the dialer, which needs
     * no permission. An error from the request shows the phone error instead.
     */
    private fun onCallClick(phone: String) {
        activity?.let { activity ->
            val disposable: Disposable = permissionHandler.request(activity, Manifest.permission.CALL_PHONE)
                .subscribe({
                    dialPhone(!it, phone)
                }, {
                    showPhoneError()
                })
            disposable.addTo(disposables)
        }
    }

    private fun showPhoneError() {
        this.activity?.let { activity ->
            showError(activity.getString(R.string.error_phone))
        }
    }

    /**
     * When dial is true, ACTION_DIAL is used; otherwise ACTION_CALL. resolveActivity returning
     * null means no app can take the intent, so the error snackbar is shown rather than starting
     * it and failing.
     */
    private fun dialPhone(dial: Boolean, phone: String) {
        activity?.let { activity ->
            val intent = if (dial)
                Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
            else
                Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone"))
            if (intent.resolveActivity(activity.packageManager) != null) {
                startActivity(intent)
            } else {
                showPhoneError()
            }
        }
    }

    /**
     * Only AppCompatActivity hosts get the title; any other host leaves it unchanged.
     */
    private fun setActivityTitle(title: String) {
        val activity = this.activity

        if (activity is AppCompatActivity) {
            activity.title = title
        }
    }

    private fun setupToolbar(view: View) {
        val activity = this.activity

        if (activity is AppCompatActivity) {
            // The layout's toolbar becomes the support action bar, and home-as-up routes its back
            // arrow to onOptionsItemSelected as android.R.id.home.
            activity.setSupportActionBar(view.findViewById<Toolbar>(ViewIds.toolbar))
            activity.setTitle(R.string.order_info_title)

            val actionBar = activity.supportActionBar

            if (actionBar != null) {
                actionBar.setDisplayShowHomeEnabled(true)
                actionBar.setDisplayHomeAsUpEnabled(true)
            }
        }

        val resources = view.resources
        var statusBarHeight = 0
        // getIdentifier returns 0 when the system dimension is missing, and then the spacer view
        // keeps a height of 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        val marginLayoutParams = view.findViewById<View>(ViewIds.statusBarView).layoutParams as ViewGroup.MarginLayoutParams
        marginLayoutParams.height = statusBarHeight
        view.findViewById<View>(ViewIds.statusBarView).layoutParams = marginLayoutParams
    }

    private fun setupList(view: View) {
        // The adapter starts empty, and showOrder fills it later.
        adapter = FlexibleAdapter(emptyList(), view)
        adapter!!.setDisplayHeadersAtStartUp(true)

        val list = view.findViewById<RecyclerView>(ViewIds.recyclerView)

        list.setHasFixedSize(true)
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = adapter
        // The divider drawable is drawn only around rows that use the dish layout, and also after
        // the last item.
        list.addItemDecoration(FlexibleItemDecoration(list.context).apply {
            withDivider(R.drawable.dish_info_list_divider, R.layout.item_order_info_dish)
            withDrawDividerOnLastItem(true)
        })

        val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryBlue)
        // A pull gesture asks the presenter to reload; the spinner state is then set through
        // showLoading and hideLoading.
        swipeRefreshLayout.setOnRefreshListener { presenter.reload() }

        // The presenter decides whether each button shows and what it says, via showTopButton,
        // showBottomButton and the hide methods.
        view.findViewById<TextView>(ViewIds.topButton).setOnClickListener { presenter.advance() }
        view.findViewById<TextView>(ViewIds.bottomButton).setOnClickListener { presenter.decline() }
    }

    /**
     * Rows are built in a fixed order: business type, time, warning, service text, dishes, paid
     * delivery, cutlery, total, payment, comment, then client. The warning, service text, paid
     * delivery and comment rows are added only when their condition holds.
     */
    override fun showOrder(orderInfo: OrderInfo) {
        setActivityTitle("Заказ №" + orderInfo.number)

        val items = arrayListOf<IFlexible<*>>()
        items.add(TextHeaderItem(orderInfo.businessType.title))
        // The time header needs an activity to format it, so it is left out while the controller
        // is detached.
        activity?.let { activity ->
            items.add(TextHeaderItem(orderInfo.orderTime(activity)))
        }
        // The warning amount is orderInfo.price, not fullPrice.
        if (orderInfo.courierShouldBuyOrder) {
            items.add(WarningItem(activity?.getString(R.string.courier_should_pay) ?: "",
                    priceFormat.format(orderInfo.price) + " ₽"))
        }

        orderInfo.servicesText?.let {
            if (it.length > 0) {
                items.add(ServiceTextItem(it))
            }
        }

        // Each dish row shows price times count, or a single price when count is 0 or less. For
        // example, price 120 and count 3 gives "360", while count 0 gives "120". A null price
        // shows an empty string.
        for (orderedDish in orderInfo.services) {
            items.add(DishInfoItem(recycledViewPool,
                    orderedDish.id,
                    orderedDish.dish.photo?.thumbnail,
                    orderedDish.price?.let { priceFormat.format((if (orderedDish.count > 0) orderedDish.count else 1) * it) }.orEmpty(),
                    orderedDish.dish.name,
                    orderedDish.count,
                    orderedDish.dish.amount?.let { priceFormat.format(it) }.orEmpty(),
                    orderedDish.dish.measure.title,
                    orderedDish.categories?.joinToString(", "),
                    orderedDish.addons.map { addonType ->
                        DishInfoItem.AddonsInfo(
                                addonType.name,
                                addonType.addons.map { "${it.name} (${it.price} ₽)" }
                        )
                    },
                    orderedDish.comment,
                    orderedDish.price?.let { priceFormat.format(it) }.orEmpty()))
        }

        // The extra charge is fullPrice minus price, added only when it is positive. For example,
        // 550 minus 500 gives a row reading "50 ₽".
        if (!orderInfo.isServiceDelivery || orderInfo.businessType == BusinessType.B2B) {
            val extraPrice = orderInfo.fullPrice - orderInfo.price
            if(extraPrice > 0)
                items.add(TotalItem("Платная доставка", priceFormat.format(extraPrice) + " ₽", false))
        }

        // A guest count of 0 or less shows the no-cutlery text; otherwise the plural resource is
        // used. A null resources value gives an empty string.
        items.add(TextItem("Приборы",
                if (orderInfo.guestCount > 0)
                    resources?.getQuantityString(R.plurals.persons_count, orderInfo.guestCount, orderInfo.guestCount).orEmpty()
                else
                    "Без приборов"))

        // This uses the same condition as the paid-delivery row, so fullPrice is the total exactly
        // when that row can appear, and price is the total otherwise.
        items.add(TotalItem("Итого", priceFormat.format(if (orderInfo.isServiceDelivery &&
                        orderInfo.businessType != BusinessType.B2B)
                    orderInfo.price
                else
                    orderInfo.fullPrice) + " ₽",
                false))
        items.add(DividerItem())

        // Cash payments outside service delivery also show the change amount
        items.add(TextItem("Оплата",
                orderInfo.paymentTitle() +
                        if (!orderInfo.isServiceDelivery && orderInfo.paymentType == OrderPaymentType.CASH
                                && orderInfo.changeAmount != null)
                            " (с ${priceFormat.format(orderInfo.changeAmount)} ₽)"
                        else
                            ""))

        // A null or empty comment skips both its divider and its row.
        orderInfo.comment.let {
            if ((it?.length ?: 0) > 0) {
                items.add(DividerItem())
                items.add(CommentItem(orderInfo.comment))
            }
        }

        items.add(DividerItem())
        // If both parts of the name are null or empty, the placeholder is used. Otherwise the
        // parts are joined with a space, and a null part becomes empty, so a name alone keeps a
        // trailing space. A null phone shows as empty.
        items.add(ClientItem(
                if (orderInfo.client.name.isNullOrEmpty() && orderInfo.client.surname.isNullOrEmpty())
                    "Имя не указано"
                else
                    "${orderInfo.client.name ?: ""} ${orderInfo.client.surname
                            ?: ""}",
                orderInfo.client.phone?.let { it.formatPhone() }.orEmpty(),
                orderInfo.formatAddress(),
                this::onCallClick))

        // Everything is removed before the new rows are inserted, so a reload never duplicates
        // rows.
        adapter?.let {
            it.clear()
            it.addItems(0, items)
        }
    }

    override fun hideLoading() {
        view?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)?.isRefreshing = false
    }

    override fun hideBottomButton() {
        view?.findViewById<TextView>(ViewIds.bottomButton)?.visibility = View.GONE
    }

    override fun hideTopButton() {
        view?.findViewById<TextView>(ViewIds.topButton)?.visibility = View.GONE
    }

    override fun showLoading() {
        view?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)?.isRefreshing = true
    }

    /**
     * The snackbar is anchored to the root layout; without a view, nothing is shown.
     */
    override fun showError(error: String) {
        view?.let { view ->
            Snackbar.make(view.findViewById<ConstraintLayout>(ViewIds.rootLayout), error, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun showBottomButton(text: String) {
        view?.findViewById<TextView>(ViewIds.bottomButton)?.apply {
            visibility = View.VISIBLE
            setText(text)
        }
    }

    override fun showTopButton(text: String) {
        view?.findViewById<TextView>(ViewIds.topButton)?.apply {
            visibility = View.VISIBLE
            setText(text)
        }
    }

    /**
     * True while being destroyed, without going through the router; otherwise the result of the
     * router's back handling.
     */
    override fun close(): Boolean {
        return isBeingDestroyed || router.handleBack()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup,
                              savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.controller_order_info, container, false)

        setupToolbar(view)
        setupList(view)

        return view
    }

    /**
     * Attaching only while entered keeps presenter callbacks from reaching a view that is not on
     * screen.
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
     * The presenter's own cleanup runs only when the controller itself is destroyed, not at each
     * view exit.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    /**
     * clear() disposes the subscriptions but keeps the container usable, so a recreated view can
     * add new ones.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        recycledViewPool.clear()
        disposables.clear()
    }

    /**
     * Only home is consumed, by going back through close; every other item returns false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                return close()
            }

            else -> return false
        }
    }
}
