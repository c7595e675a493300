package com.sytania.merchant

import com.sytania.merchant.data.model.response.BusinessType
import com.sytania.merchant.data.model.response.Client
import com.sytania.merchant.data.model.response.Delivery
import com.sytania.merchant.data.model.response.Order
import com.sytania.merchant.data.model.response.OrderInfo
import com.sytania.merchant.data.model.response.OrderPaymentType
import com.sytania.merchant.data.model.response.OrderStatus
import com.sytania.merchant.data.model.response.OrderType
import com.sytania.merchant.data.model.response.orderTime
import com.sytania.merchant.orderinfo.OrderInfoPresenterImpl
import com.sytania.merchant.orderinfo.OrderInfoView
import com.sytania.merchant.orderlist.OrderListPresenterImpl
import com.sytania.merchant.orderlist2.OrderListPresenterImpl as ActivePresenter
import com.sytania.merchant.orders.adapter.OrderItem
import com.sytania.merchant.orders.items.DateHeaderItem
import com.sytania.merchant.orders.items.OrderListManager
import com.sytania.merchant.util.DateFormatter
import com.sytania.merchant.util.formatAddress
import com.sytania.merchant.util.paymentTitle
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import ru.sytania.merchant.R
import java.lang.reflect.Proxy
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.Date
import com.sytania.merchant.orderlist.OrderListView as HistoryView
import com.sytania.merchant.ui.orders.orderlist2.OrderListView as ActiveView

/** Rules the order jobs rest on: formatting, times and dates, the history's day headers, the presenters' replay. */
class OrderRulesTest : AppTest() {
    private val context get() = RuntimeEnvironment.getApplication()
    private val home = Delivery("45", "2", "5", 37.62, 55.76, "Позвонить за 10 минут", "45К1234", "ул. Ленина, 12")

    /** A wall-clock time written as a UTC value, as the server sends dates. */
    private fun wall(t: LocalDateTime) = Date.from(t.toInstant(ZoneOffset.UTC))
    private fun day(d: Long, h: Int, m: Int) = wall(LocalDate.now().plusDays(d).atTime(h, m))

    private fun info(state: OrderStatus = OrderStatus.ORDER_STATUS_CREATED, asap: Boolean = false, service: Boolean = false,
                     business: BusinessType = BusinessType.DEFAULT, payment: OrderPaymentType = OrderPaymentType.ONLINE,
                     delivery: Delivery = home, visit: Date = day(0, 12, 0), cooking: Date = day(0, 11, 45)) =
        OrderInfo("o1", state, "1", delivery, null, emptyList(), "", "", 0.0, 0.0, 1, OrderType.ORDER_TYPE_DELIVERY,
            visit, cooking, asap, payment, null, Client("c1", "client", null, "Иван", null, null), 0.0, false, null, service, business)

    private fun order(id: String, cooking: Date, price: Double, fullPrice: Double = price + 100, service: Boolean = true,
                      business: BusinessType = BusinessType.DEFAULT, asap: Boolean = false, state: OrderStatus = OrderStatus.ORDER_STATUS_FINISHED,
                      visit: Date = cooking) =
        Order(id, Client("c1", "client", null, "Иван", null, null), id, home, "", "", fullPrice, state, 1, visit, cooking, asap,
            OrderType.ORDER_TYPE_DELIVERY, price, fullPrice, false, null, service, business)

    @Test
    fun addressAndPaymentByDeliveryKindAndPaymentType() {
        val nl = System.lineSeparator()
        // a service delivery outside B2B: the service's courier knows the way and the client paid online
        assertEquals("", info(service = true).formatAddress())
        assertEquals("Онлайн", info(service = true, payment = OrderPaymentType.CASH).paymentTitle())
        // B2B service delivery and own delivery: the address with every given detail, the payment by its type
        assertEquals("ул. Ленина, 12${nl}Квартира: 45${nl}Подъезд: 2${nl}Этаж: 5${nl}Код: 45К1234$nl",
            info(service = true, business = BusinessType.B2B).formatAddress())
        assertEquals("пр. Мира, 101${nl}Квартира: 8$nl", info(delivery = Delivery("8", null, "", 0.0, 0.0, null, null, "пр. Мира, 101")).formatAddress())
        assertEquals("Наличными", info(service = true, business = BusinessType.B2B, payment = OrderPaymentType.CASH).paymentTitle())
        val titles = mapOf(OrderPaymentType.CASH to "Наличными", OrderPaymentType.CARD_COURIER to "Картой курьеру",
            OrderPaymentType.ONLINE to "Онлайн", OrderPaymentType.ANDROID_PAY to "Онлайн",
            OrderPaymentType.SAMSUNG_PAY to "Онлайн", OrderPaymentType.APPLE_PAY to "Онлайн")
        assertEquals(titles, OrderPaymentType.values().associateWith { info(payment = it).paymentTitle() })
    }

    @Test
    fun orderTimeAndRelativeDates() {
        val closed = setOf(OrderStatus.ORDER_STATUS_FINISHED,
            OrderStatus.ORDER_STATUS_CANCELED_PLACE, OrderStatus.ORDER_STATUS_CANCELED_PLACE_BB)
        // ASAP orders say so while live; closed ones show their time (the list's Order and the screen's OrderInfo alike)
        for (state in OrderStatus.values()) {
            val expected = if (state in closed) "Сегодня в 12:00" else "Как можно скорее"
            assertEquals(state.name, expected, info(state = state, asap = true).orderTime(context))
            assertEquals(state.name, expected, order("1", day(0, 12, 0), 1.0, service = false, asap = true, state = state).orderTime(context))
        }
        // a service delivery shows when cooking must be done, others the visit
        assertEquals("Сегодня в 11:45", info(service = true).orderTime(context))
        assertEquals("Сегодня в 12:00", info(service = false).orderTime(context))
        assertEquals("Сегодня в 11:45", order("1", day(0, 11, 45), 1.0, visit = day(0, 12, 0)).orderTime(context))
        // today, tomorrow, past and after tomorrow
        assertEquals("Завтра в 09:05", DateFormatter.format(day(1, 9, 5), context.resources))
        for (d in listOf(-2L, 3L)) {
            val date = LocalDate.now().plusDays(d)
            assertEquals("%02d.%02d.%d 18:40".format(date.dayOfMonth, date.monthValue, date.year), DateFormatter.format(day(d, 18, 40), context.resources))
        }
    }

    @Test
    fun historyDayHeadersTotalsAndRefreshVersusAppend() {
        val manager = OrderListManager(context)
        fun header(item: Any) = (item as OrderItem).header as DateHeaderItem
        val march5 = LocalDate.of(2024, 3, 5)
        // newest first, one header per day of cooking finish (an order cooked before midnight for a visit after it is that day's)
        val page1 = manager.createItems(listOf(
            order("1", wall(march5.atTime(12, 0)), 100.0, business = BusinessType.B2B),
            order("2", wall(march5.atTime(23, 55)), 50.0, visit = wall(march5.plusDays(1).atTime(0, 10))),
            order("3", wall(march5.plusDays(1).atTime(9, 0)), 30.0)))
        assertEquals(listOf("3", "2", "1"), page1.map { (it as OrderItem).id })
        assertEquals(DateHeaderItem("06 March", 30.0), header(page1[0]))
        assertEquals(DateHeaderItem("05 March", 150.0), header(page1[1]))
        assertSame(header(page1[1]), header(page1[2]))
        // the row: B2B service delivery labelled, priced in full, timed by cooking; other service deliveries priced without delivery
        assertEquals(OrderItem(header(page1[2]), "1", "1", "Иван", null, "Доставка Пример.Маркета B2B", 1, "200", "05.03.2024 12:00",
            R.color.colorPrimary, R.color.colorDescText), page1[2])
        assertEquals(OrderItem(header(page1[0]), "3", "3", "Иван", null, "Доставка Пример.Маркета", 1, "30", "06.03.2024 09:00",
            R.color.colorPrimary, R.color.colorDescText), page1[0])
        // an appended page adds to the same day's header; a refresh starts the totals over
        val page2 = manager.createItems(listOf(order("4", wall(march5.atTime(10, 0)), 20.0)))
        assertSame(header(page1[1]), header(page2[0]))
        assertEquals(170.0, header(page2[0]).total, 0.0)
        val fresh = manager.refreshItems(listOf(order("4", wall(march5.atTime(10, 0)), 20.0)))
        assertNotSame(header(page1[1]), header(fresh[0]))
        assertEquals(DateHeaderItem("05 March", 20.0), header(fresh[0]))
    }

    /** A view that writes down each call (a list argument as its size); answers true where asked. */
    private fun <V> recorder(type: Class<V>, log: MutableList<String>): V = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args ->
        log += m.name + when (val arg = args?.singleOrNull()) { is String -> "($arg)"; is List<*> -> "(${arg.size})"; else -> "" }
        if (m.returnType == java.lang.Boolean.TYPE) true else null
    })

    @Test
    fun presentersReplayResultsThatArriveWhileNoViewIsAttached() {
        signIn()
        val repository = SytaNiaApp.appComponent.getUserRepository()
        val errors = SytaNiaApp.appComponent.getErrorHandler()
        // requests run at once on the test's thread; their results wait on [ui] until triggered, here while detached
        val ui = TestScheduler()
        val now = Schedulers.trampoline()
        val log = mutableListOf<String>()

        val active = ActivePresenter(repository, errors, ui, now)
        active.attachView(recorder(ActiveView::class.java, mutableListOf()))
        active.detachView()
        ui.triggerActions()
        active.attachView(recorder(ActiveView::class.java, log))
        assertEquals(listOf("hideLoading", "showOrderList(20)", "showLoading"), log)

        server.failNext("/merchant/orders/list/finished")
        val history = OrderListPresenterImpl(repository, errors, OrderListManager(context), ui, now, now)
        history.attachView(recorder(HistoryView::class.java, mutableListOf()))
        history.detachView()
        ui.triggerActions()
        log.clear()
        history.attachView(recorder(HistoryView::class.java, log)) // the error once, and a new load
        history.detachView()
        ui.triggerActions()
        history.attachView(recorder(HistoryView::class.java, log)) // the items held: no load
        assertEquals(listOf("hideRefreshing", "showEmpty", "showError(Сервис временно недоступен)", "showRefreshing",
            "hideRefreshing", "showItems(10)"), log)
        assertEquals(2, server.requests().count { "finished?" in it })

        val order = OrderInfoPresenterImpl(repository, errors, now, ui).apply { setOrderId("o101") }
        order.attachView(recorder(OrderInfoView::class.java, mutableListOf()))
        order.detachView()
        ui.triggerActions()
        log.clear()
        order.attachView(recorder(OrderInfoView::class.java, log))
        assertEquals(listOf("hideLoading", "showOrder", "showTopButton(Подтвердить)", "showBottomButton(Отклонить)"), log)
        order.advance()
        order.detachView()
        ui.triggerActions()
        assertEquals("waiting_kitchen", server.orderStatus("o101"))
        log.clear()
        order.attachView(recorder(OrderInfoView::class.java, log)) // the done action closes the screen, now and on later attaches
        order.attachView(recorder(OrderInfoView::class.java, log))
        assertEquals(listOf("close", "close"), log)

        val missing = OrderInfoPresenterImpl(repository, errors, now, ui).apply { setOrderId("o999") }
        missing.attachView(recorder(OrderInfoView::class.java, mutableListOf()))
        missing.detachView()
        ui.triggerActions()
        log.clear()
        missing.attachView(recorder(OrderInfoView::class.java, log))
        assertEquals(listOf("hideLoading", "showError(Заказ не найден)", "showLoading"), log)
    }
}
