/*
 * Collects view ids into compile-time constants, so code writes ViewIds.name instead of R.id.name;
 * each const val is inlined at its call sites as the integer R.id holds. Nearly every name copies
 * the R.id entry of the same name, but three point to an id under another name, so some pairs of
 * names share one value.
 */
package com.sytania.merchant

import ru.sytania.merchant.R

/**
 * The view ids the code reads as `ViewIds.<name>`, one per name, from the layouts' R.id.
 *
 * orderlist.OrderListController (history) and orderlist2.OrderListController (active orders) both
 * inflate R.layout.controller_order_list: the history's names orderList, refreshLayout and emptyView
 * are that layout's ordersRecycler, ordersRefresh and ordersEmpty (one SwipeRefreshLayout, list and
 * empty view serve whichever controller inflated it).
 */
object ViewIds {
    /**
     * Constants are sorted by name, which places each alias away from the id it shares.
     */
    const val accent = R.id.accent
    const val availabilityButton = R.id.availabilityButton
    const val bottomButton = R.id.bottomButton
    const val bottomNavigation = R.id.bottomNavigation
    const val callButton = R.id.callButton
    const val childContainer = R.id.childContainer
    const val clientAddress = R.id.clientAddress
    const val clientName = R.id.clientName
    const val clientPhone = R.id.clientPhone
    const val comment = R.id.comment
    const val customerName = R.id.customerName
    const val dishAmount = R.id.dishAmount
    const val dishCard = R.id.dishCard
    const val dishDescription = R.id.dishDescription
    const val dishInfoList = R.id.dishInfoList
    const val dishName = R.id.dishName
    const val dishNote = R.id.dishNote
    const val dishPhoto = R.id.dishPhoto
    const val dishPrice = R.id.dishPrice
    const val dishQuantity = R.id.dishQuantity
    const val dishSinglePrice = R.id.dishSinglePrice
    const val dishTitle = R.id.dishTitle
    const val dishTotalPrice = R.id.dishTotalPrice
    const val dishValue = R.id.dishValue
    /**
     * emptyView and ordersEmpty hold the same R.id.ordersEmpty, so findViewById with either
     * returns the same view; renaming that id in the layout means updating both lines.
     */
    const val emptyView = R.id.ordersEmpty
    const val infoDivider = R.id.infoDivider
    const val infoTitle = R.id.infoTitle
    const val infoValue = R.id.infoValue
    const val itemTitle = R.id.itemTitle
    const val orderContainer = R.id.orderContainer
    /**
     * Same value as ordersRecycler below; recyclerView is a separate id and does not find this
     * view.
     */
    const val orderList = R.id.ordersRecycler
    const val orderNumber = R.id.orderNumber
    const val orderPrice = R.id.orderPrice
    const val orderStatusCount = R.id.orderStatusCount
    const val orderStatusTitle = R.id.orderStatusTitle
    const val orderType = R.id.orderType
    const val ordersContainer = R.id.ordersContainer
    const val ordersEmpty = R.id.ordersEmpty
    const val ordersRecycler = R.id.ordersRecycler
    const val ordersRefresh = R.id.ordersRefresh
    const val personsCount = R.id.personsCount
    const val progress = R.id.progress
    const val recyclerView = R.id.recyclerView
    /**
     * Same value as ordersRefresh below; swipeRefreshLayout is its own id and does not match it.
     */
    const val refreshLayout = R.id.ordersRefresh
    const val rootLayout = R.id.rootLayout
    const val statusBar = R.id.statusBar
    const val statusBarView = R.id.statusBarView
    const val stopListProgress = R.id.stopListProgress
    const val stopListRecycler = R.id.stopListRecycler
    const val stopListRoot = R.id.stopListRoot
    const val supportMail = R.id.supportMail
    const val supportPhone = R.id.supportPhone
    /**
     * A different id from ordersRefresh, so it does not find the view that refreshLayout names.
     */
    const val swipeRefreshLayout = R.id.swipeRefreshLayout
    const val textDate = R.id.textDate
    const val textRetry = R.id.textRetry
    const val title = R.id.title
    const val toolbar = R.id.toolbar
    const val topButton = R.id.topButton
    const val value = R.id.value
    const val visitTime = R.id.visitTime
    const val warningSum = R.id.warningSum
    const val warningText = R.id.warningText
}
