/*
 * Drives an order-details screen: it loads one order from the repository on the io scheduler,
 * delivers results on the ui scheduler, caches the order and maps its state to top and bottom
 * button labels. advance and decline choose a repository call from the cached order's state and
 * run it, and success closes the view. A single loading flag gates both loads and actions, so a
 * new request is dropped while one is running. Results that arrive with no view attached are kept
 * as a pending error or a completion flag and replayed on the next attachView. setOrderId must be
 * called first, and onDestroy cancels every subscription.
 */
package com.sytania.merchant.orderinfo

import com.sytania.merchant.data.ErrorHandler
import com.sytania.merchant.data.MerchantRepository
import com.sytania.merchant.data.model.response.OrderInfo
import com.sytania.merchant.data.model.response.OrderInfoData
import com.sytania.merchant.data.model.response.OrderStatus
import com.sytania.merchant.data.model.response.OrderType
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Completable
import timber.log.Timber

class OrderInfoPresenterImpl(
    private val repository: MerchantRepository,
    private val errorHandler: ErrorHandler,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler
) : OrderInfoPresenter {

    /**
     * Must be set through setOrderId before attachView, advance or decline; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var orderId: String
    /**
     * Stays null until the first load succeeds; while it is null, advance and decline do nothing
     * and attachView starts a load.
     */
    private var orderInfo: OrderInfo? = null
    private var view: OrderInfoView? = null
    /**
     * True from the start of a load or action until its stream ends, so a reload tapped while an
     * accept is running returns at once.
     */
    private var loading = false
    /**
     * Collects every load and action subscription so onDestroy can cancel them together.
     */
    private val disposables = CompositeDisposable()
    // Error kept until a view is attached to show it
    private var pendingError: String? = null
    // Set when an action completed while no view was attached
    private var actionDonePending = false

    /**
     * Replays the presenter's state onto a newly attached view; the pending error is cleared after
     * it is shown, so it appears only once.
     */
    private fun bindView(view: OrderInfoView) {
        if (loading) {
            view.showLoading()
        } else {
            view.hideLoading()
        }
        orderInfo?.let { renderOrderInfo(view, it) }
        pendingError?.let {
            view.showError(it)
            pendingError = null
        }
    }

    /**
     * When an action finished while detached, the view is closed instead of rendered, and the flag
     * is not cleared here, so later attaches close as well.
     */
    override fun attachView(view: OrderInfoView) {
        this.view = view
        if (actionDonePending) {
            view.close()
            return
        }
        bindView(view)
        // A cached order is shown without refetching; only reload forces a fresh fetch.
        if (orderInfo == null) {
            loadOrderInfo()
        }
    }

    override fun detachView() {
        view = null
    }

    /**
     * Success closes the view or marks it for the next attach, and failure shows or stores the
     * error; doFinally clears loading after either outcome and also on dispose.
     */
    private fun runAction(action: Completable) {
        if (loading) return
        loading = true

        view?.showLoading()

        action
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .doFinally { hideLoading() }
            .subscribe(
                { onActionComplete() },
                { showError(it) }
            )
            .let { disposables.add(it) }
    }


    private fun loadOrderInfo() {
        if (loading) return
        loading = true
        view?.showLoading()
        repository.getOrderInfo(orderId)
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .doAfterTerminate { hideLoading() }
            .subscribe(
                { handleOrderInfo(it) },
                { showError(it) }
            )
            .let { disposables.add(it) }
    }

    private fun handleOrderInfo(orderInfoData: OrderInfoData) {
        // Cached so later attaches, advance and decline see the current state.
        orderInfo = orderInfoData.data
        view?.let { renderOrderInfo(it, orderInfoData.data) }
    }


    private fun hideLoading() {
        loading = false
        view?.hideLoading()
    }

    private fun showError(e: Throwable) {
        // With no view attached, the message goes to pendingError and overwrites any earlier
        // message still waiting.
        val errorMessage = errorHandler.toErrorInfo(e).message
        view?.run {
            showError(errorMessage)
        } ?: run {
            pendingError = errorMessage
        }
    }

    private fun onActionComplete() {
        view?.run {
            close()
        } ?: run {
            actionDonePending = true
        }
    }

    private fun renderOrderInfo(view: OrderInfoView, orderInfo: OrderInfo) {
        view.showOrder(orderInfo)
        // Unlisted states fall to the else branch and get no top button.
        when (orderInfo.state) {
            OrderStatus.ORDER_STATUS_CREATED -> {
                view.showTopButton("Подтвердить")
                view.showBottomButton("Отклонить")
            }
            OrderStatus.ORDER_STATUS_WAITING_KITCHEN -> {
                view.showTopButton("Подтвердить отправку на кухню")
                view.hideBottomButton()
            }
            OrderStatus.ORDER_STATUS_COOKING -> {
                view.showTopButton("Подтвердить готовность")
                view.hideBottomButton()
            }
            OrderStatus.ORDER_STATUS_ON_WAY -> {
                // ON_WAY shows a top button only when isServiceDelivery is false, and advance
                // likewise finishes only those orders.
                if (!orderInfo.isServiceDelivery) {
                    view.showTopButton("Завершить")
                } else {
                    view.hideTopButton()
                }
                view.hideBottomButton()
            }
            OrderStatus.ORDER_STATUS_ACCEPTED -> {
                view.hideTopButton()
                view.hideBottomButton()
            }
            OrderStatus.ORDER_STATUS_READY -> {
                when {
                    // For READY, non-delivery orders and deliveries with isServiceDelivery false
                    // get a top button; service deliveries get none.
                    orderInfo.orderType != OrderType.ORDER_TYPE_DELIVERY -> view.showTopButton("Завершить")
                    !orderInfo.isServiceDelivery -> view.showTopButton("Заказ в пути")
                }
                view.hideBottomButton()
            }
            else -> {
                view.hideTopButton()
                view.hideBottomButton()
            }
        }
    }

    /**
     * Every transition goes through runAction, so it is dropped while loading; on success the
     * cached order is not updated, because the view is closed instead.
     */
    override fun advance() {
        orderInfo?.let { orderInfo ->
            when (orderInfo.state) {
                OrderStatus.ORDER_STATUS_CREATED -> runAction(repository.acceptOrder(orderId))
                OrderStatus.ORDER_STATUS_WAITING_KITCHEN -> runAction(repository.markCooking(orderId))
                OrderStatus.ORDER_STATUS_COOKING -> runAction(repository.markReady(orderId))
                OrderStatus.ORDER_STATUS_READY -> {
                    if (!orderInfo.isServiceDelivery && orderInfo.orderType == OrderType.ORDER_TYPE_DELIVERY) {
                        runAction(repository.markOnWay(orderId))
                    } else {
                        // A READY service delivery or an order that is not delivered goes straight
                        // to finished and skips ON_WAY.
                        runAction(repository.markFinished(orderId))
                    }
                }
                OrderStatus.ORDER_STATUS_ON_WAY -> {
                    // An ON_WAY service delivery makes advance do nothing, not even log.
                    if (!orderInfo.isServiceDelivery) {
                        runAction(repository.markFinished(orderId))
                    }
                }
                else -> {
                    // States without a transition here, such as ACCEPTED, are only logged.
                    Timber.i("advance: ${orderInfo.state}")
                }
            }
        }
    }

    /**
     * Refetches even when an order is cached, but is ignored while a load or action is running.
     */
    override fun reload() {
        loadOrderInfo()
    }

    override fun setOrderId(orderId: String) {
        // Only stores the id; changing it after a load leaves the old cached order in place until
        // reload.
        this.orderId = orderId
    }

    override fun onDestroy() {
        view = null
        // A disposed CompositeDisposable immediately disposes anything added later, so this
        // presenter cannot run requests after onDestroy.
        disposables.dispose()
    }

    /**
     * Declining is allowed only in CREATED, the one state in which the bottom button is shown.
     */
    override fun decline() {
        orderInfo?.let { orderInfo ->
            when (orderInfo.state) {
                OrderStatus.ORDER_STATUS_CREATED -> {
                    runAction(repository.declineOrder(orderId))
                }
                else -> {
                    Timber.i("decline: ${orderInfo.state}")
                }
            }
        }
    }

}
