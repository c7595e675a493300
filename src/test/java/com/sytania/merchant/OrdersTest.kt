/*
 * Drives the real app's order screens end to end under Robolectric against the local test server,
 * reading what a user would see from the text of bound list rows. Helpers turn a RecyclerView into
 * strings by creating, binding and laying out every row, find the controller shown under the main
 * screen's bottom navigation, and reproduce taps and pull-to-refresh. Each test signs in and
 * launches MainActivity, then alternates server-side status changes with UI actions. Because
 * network answers arrive on other threads, each check polls with waitFor.
 */
package com.sytania.merchant

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bluelinelabs.conductor.Controller
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sytania.merchant.controller.MainController
import com.sytania.merchant.orderinfo.OrderInfoController
import com.sytania.merchant.orders.adapter.OrderItem
import com.sytania.merchant.orders.items.DateHeaderItem
import com.tbruyelle.rxpermissions2.RxPermissionsFragment
import eu.davidea.flexibleadapter.FlexibleAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.sytania.merchant.R
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Jobs 6-10: active orders, order history, order details, order actions, calling the client. */
class OrdersTest : AppTest() {

    /**
     * Collects text depth-first in child order. A view that is not VISIBLE drops its whole
     * subtree, and non-text leaves such as images add nothing.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Every row of [list] bound and laid out as scrolling through it would, as its visible texts joined by " | ". */
    private fun rows(list: RecyclerView): List<String> {
        // The cast lets the wildcard-typed adapter take a plain ViewHolder for binding, which
        // holds because each holder bound here was created by the same adapter.
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Each row gets a fresh holder instead of one from the list, so off-screen rows are bound
        // too. For the history list, binding the last row this way is what asks for the next page,
        // and a test below relies on that.
        return (0 until adapter.itemCount).map { i ->
            val holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i))
            adapter.onBindViewHolder(holder, i)
            // Width is exactly 1080 px and height is unconstrained (spec 0 is UNSPECIFIED), so a
            // row takes its natural height. The layout pass also makes nested RecyclerViews, such
            // as a dish's addon list, create the child rows that texts then reads.
            holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
            holder.itemView.layout(0, 0, 1080, holder.itemView.measuredHeight)
            texts(holder.itemView).joinToString(" | ")
        }
    }

    /** The controller shown in the main screen's section (bottom navigation). */
    private fun section(main: Activity): Controller = (top(main) as MainController).childRouters.single().backstack.last().controller

    /**
     * The default id is the orders list, which both the active and the history sections use.
     */
    private fun Controller.list(id: Int = R.id.ordersRecycler): RecyclerView = view!!.findViewById(id)

    /** Scrolls [list] to the row starting with [prefix]; its view on screen. */
    private fun row(list: RecyclerView, prefix: String): View {
        // The first row whose joined text starts with prefix wins, so callers end a number with a
        // space to keep "№ 10" from matching 101. With no match i is -1, the wait times out, and
        // the !! below throws.
        val i = rows(list).indexOfFirst { it.startsWith(prefix) }
        list.scrollToPosition(i)
        // The holder only appears once the main looper has run a layout pass after the scroll, so
        // it is waited for.
        waitFor { list.findViewHolderForAdapterPosition(i) != null }
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Clicking the row's itemView is how a user's tap on the row reaches its click listener.
     */
    private fun tap(list: RecyclerView, prefix: String) = row(list, prefix).performClick()

    /** The user's pull-to-refresh gesture on [layout]. */
    private fun pull(layout: SwipeRefreshLayout) {
        // The listener is read through reflection and called directly, because SwipeRefreshLayout
        // has no public getter for it. This skips the drag animation but runs the same callback
        // the gesture ends in.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** Opens the order [number] from the active list, as a tap does; returns the order screen once its content is shown. */
    private fun openOrder(main: Activity, number: String): OrderInfoController {
        // Both must hold before the tap: the list is not refreshing, and a row for the order is
        // present.
        assertTrue(waitFor { section(main).view?.findViewById<SwipeRefreshLayout>(R.id.ordersRefresh)?.isRefreshing == false &&
            rows(section(main).list()).any { it.startsWith("№ $number ") } })
        tap(section(main).list(), "№ $number ")
        // The screen counts as open only once its list has content, not just when it is on top of
        // the back stack.
        assertTrue(waitFor { (top(main) as? OrderInfoController)?.view?.let { rows(it.findViewById(R.id.recyclerView)).isNotEmpty() } == true })
        assertEquals("Заказ №$number", main.title)
        return top(main) as OrderInfoController
    }

    /**
     * Returns null for a button that is not visible, so a test can assert that no action is
     * offered.
     */
    private fun OrderInfoController.button(id: Int) = view!!.findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else null }

    /**
     * Ids o101 through o120, which the tests treat as the active orders.
     */
    private val activeOrders = (101..120).map { "o$it" }

    @Test
    fun activeOrdersGroupedByStatusWithSupportRowRefreshEmptyAndOpen() {
        signIn()
        val main = launchMain()
        // 27 rows are 20 orders, 6 status headers and the support row; the header counts checked
        // below add up as 4+3+3+3+4+3 = 20.
        assertTrue(waitFor { section(main).view != null && rows(section(main).list()).size == 27 })
        val rows = rows(section(main).list())
        assertEquals(listOf("Ожидает подтверждения | 4", "Ожидание | 3", "Ожидает на кухню | 3", "Готовится | 3",
            "Приготовленные заказы | 4", "В пути | 3", "Служба поддержки | support@example.com | +78000000000"),
            rows.filterNot { it.startsWith("№") })
        // Index 0 is the first header, so index 1 is the first order in the first group.
        assertEquals("№ 103 | Завтра в 12:00 | Мария Кузнецова | Доставка самостоятельно | 3 персоны | 1630 ₽", rows[1])
        // Header at 0, four orders at 1 to 4, the second header at 5 and its three orders at 6 to
        // 8, so index 8 is the last order waiting.
        assertEquals("№ 107 | Завтра в 10:30 | Гость | На вынос | Без приборов | 420 ₽", rows[8])
        assertFalse(rows.any { it.startsWith("№ 121") }) // waiting for payment: not an active state

        tap(section(main).list(), "№ 105 ")
        assertTrue(waitFor { main.title == "Заказ №105" })
        main.onBackPressed()
        // back on the list it reloads; a pull while a load runs is ignored, so the pull waits for the spinner to stop
        assertTrue(waitFor { top(main) is MainController && section(main).view?.findViewById<SwipeRefreshLayout>(R.id.ordersRefresh)?.isRefreshing == false })
        // opened again, and a push's reload fails meanwhile: the list shows the error once it is back
        tap(section(main).list(), "№ 105 ")
        assertTrue(waitFor { main.title == "Заказ №105" })
        // The failure is queued before the broadcast, so the reload triggered while the order
        // screen covers the list is the one that fails.
        server.failNext("/merchant/orders/list")
        val before = server.requests().size
        LocalBroadcastManager.getInstance(main).sendBroadcast(Intent("update"))
        assertTrue(waitFor { server.requests().drop(before).any { "/orders/list?" in it } })
        // An idle wait that never succeeds, run only to let the failed response reach the
        // presenter before going back.
        waitFor(500) { false }
        main.onBackPressed()
        // The error only appears after returning, which shows the result was held while no view
        // was attached.
        assertTrue(waitFor { "Сервис временно недоступен" in texts(main.window.decorView) })
        assertTrue(waitFor { section(main).view?.findViewById<SwipeRefreshLayout>(R.id.ordersRefresh)?.isRefreshing == false })

        server.setOrderStatus("o101", "cooking")
        pull(section(main).view!!.findViewById(R.id.ordersRefresh))
        // Moving o101 to cooking shifts one order between groups: awaiting confirmation goes from
        // 4 to 3 and cooking from 3 to 4.
        assertTrue(waitFor { rows(section(main).list()).containsAll(listOf("Ожидает подтверждения | 3", "Готовится | 4")) })

        activeOrders.forEach { server.setOrderStatus(it, "finished") }
        pull(section(main).view!!.findViewById(R.id.ordersRefresh))
        assertTrue(waitFor { section(main).view!!.findViewById<View>(R.id.ordersEmpty).visibility == View.VISIBLE })
        // The empty state hides the list as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, section(main).list().visibility)
    }

    @Test
    fun historyPagesUnderDayHeadersWithRetryRefreshAndOpen() {
        // With the 14 orders already finished on the server, 34 are finished in all.
        activeOrders.forEach { server.setOrderStatus(it, "finished") } // with the 14 seeded: 34 finished orders
        signIn()
        val main = launchMain()
        waitFor { section(main).view != null }
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.action_order_history
        val history = { section(main) as com.sytania.merchant.orderlist.OrderListController }
        val adapter = { history().list().adapter as FlexibleAdapter<*> }
        val orders = { adapter().currentItems.filterIsInstance<OrderItem>().size }
        // The first page holds 10 orders.
        assertTrue(waitFor { section(main) is com.sytania.merchant.orderlist.OrderListController && history().view != null && orders() == 10 })

        server.failNext("/merchant/orders/list/finished")
        rows(history().list()) // binds the last row, as scrolling to the end does: the next page is asked for (and fails)
        // The failed page shows a retry row at the end of the list and the error as a toast.
        assertTrue(waitFor { rows(history().list()).last() == "Ошибка загрузки. Повторить" })
        assertEquals("Сервис временно недоступен", ShadowToast.getTextOfLatestToast())
        row(history().list(), "Ошибка загрузки").findViewById<View>(R.id.textRetry).performClick()
        assertTrue(waitFor { orders() == 20 })
        // scrolling on loads the remaining pages
        val offsets = { server.requests().filter { "finished?" in it }.map { it.substringAfter("offset=").toInt() } }
        assertTrue("offsets asked: ${offsets()}", waitFor { rows(history().list()).count { it.startsWith("№") } == 34 })
        // 0 is the first page, 10 the failed request and then its retry, and 20 and 30 the pages
        // after it; the page at 30 returns the last 4 of the 34.
        assertEquals(listOf(0, 10, 10, 20, 30), offsets())
        val rows = rows(history().list())
        // Numbers are zero-padded to three digits, so substring(2, 5) after the two-character "№ "
        // prefix yields them.
        assertEquals(((77..90) + (101..120)).map { "%03d".format(it) }.toSet(), rows.filter { it.startsWith("№") }.map { it.substring(2, 5) }.toSet())
        val day = { d: Long -> LocalDate.now().minusDays(d).format(DateTimeFormatter.ofPattern("dd MMMM", Locale.getDefault())) }
        val headers = rows.filterNot { it.startsWith("№") }
        // Each day header appears once, even where a day's orders span more than one page.
        assertEquals(headers.distinct(), headers)
        assertEquals(listOf(day(1), day(2), day(3), day(4)), headers.takeLast(4))
        // The totals of the last four day headers, in the same order as the headers above.
        assertEquals(listOf(5880.0, 2380.0, 3560.0, 780.0), adapter().headerItems.map { (it as DateHeaderItem).total }.takeLast(4))
        // The third row from the end falls in the day-3 group.
        assertEquals("№ 078 | ${LocalDate.now().minusDays(3).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))} 11:30 | Олег | На месте | 1 персона | 310 ₽",
            rows[rows.size - 3])

        // The refresh is started only after the list reaches its top and can no longer scroll up.
        history().list().scrollToPosition(0) // pulling works at the top of the list
        assertTrue(waitFor { !history().list().canScrollVertically(-1) })
        pull(history().view!!.findViewById(R.id.ordersRefresh))
        // The refresh starts over from the first page, so only 10 orders remain.
        assertTrue(waitFor { orders() == 10 })
        // substringBefore gives text like "№ 101", and substring(2) leaves the number for the
        // title check.
        val first = rows(history().list()).first { it.startsWith("№") }.substringBefore(" |")
        tap(history().list(), first)
        assertTrue(waitFor { main.title == "Заказ №" + first.substring(2) })
    }

    @Test
    fun orderDetailsShowEveryPartAndRefresh() {
        signIn()
        val main = launchMain()
        val order = openOrder(main, "103")
        // An empty string is a row with no visible text.
        assertEquals(listOf("Доставка самостоятельно", "Завтра в 12:00",
            "420 гр. Четыре сыра | Пицца | Количество: 1 | за 1: 590₽ | 590₽",
            "300 гр. Карбонара | Горячее | Количество: 2 | за 1: 420₽ | 840₽ | Комментарий | Побольше сыра",
            "Платная доставка | 200 ₽", "Приборы | 3 персоны", "Итого | 1630 ₽", "", "Оплата | Наличными (с 2000 ₽)",
            "", "Комментарий к заказу | Позвоните заранее", "", "Клиент | Мария Кузнецова | +7 (903) 765-43-21 | пр. Мира, 101\nКвартира: 8\n | Позвонить"),
            rows(order.view!!.findViewById(R.id.recyclerView)))
        assertEquals("Заказ №103", main.title)
        assertEquals("Подтвердить", order.button(R.id.topButton))
        assertEquals("Отклонить", order.button(R.id.bottomButton))

        server.setOrderStatus("o103", "cooking")
        pull(order.view!!.findViewById(R.id.swipeRefreshLayout))
        // After the status change the top action changes and the bottom button is hidden.
        assertTrue(waitFor { order.button(R.id.topButton) == "Подтвердить готовность" })
        assertEquals(null, order.button(R.id.bottomButton))

        main.onBackPressed()
        val b2b = rows(openOrder(main, "104").view!!.findViewById(R.id.recyclerView))
        assertEquals(listOf("Доставка Пример B2B", "Как можно скорее", "Курьер должен оплатить заказ | 2770 ₽",
            "Заказ для офиса, курьер оплатит на месте"), b2b.take(4))
        // For the B2B order only the first four rows are checked in order; the totals and payment
        // rows are checked anywhere in the list.
        assertTrue(b2b.containsAll(listOf("Платная доставка | 300 ₽", "Итого | 3070 ₽", "Оплата | Картой курьеру")))
    }

    @Test
    fun orderActionsMoveTheOrderOnTheServerAndCloseTheScreen() {
        signIn()
        val main = launchMain()
        // order number, button, its title, state on the server after the tap
        val steps = listOf(
            listOf("101", R.id.topButton, "Подтвердить", "waiting_kitchen"),
            listOf("103", R.id.topButton, "Подтвердить", "accepted"),
            listOf("102", R.id.bottomButton, "Отклонить", "canceled_place"),
            listOf("108", R.id.topButton, "Подтвердить отправку на кухню", "cooking"),
            listOf("111", R.id.topButton, "Подтвердить готовность", "ready"),
            listOf("115", R.id.topButton, "Заказ в пути", "on_way"),
            listOf("116", R.id.topButton, "Завершить", "finished"),
            listOf("118", R.id.topButton, "Завершить", "finished"))
        // The steps are lists of Any destructured through component1 to component4, so number and
        // button are cast back to their types.
        for ((number, button, title, state) in steps) {
            val order = openOrder(main, number as String)
            assertEquals(title, order.button(button as Int))
            order.view!!.findViewById<View>(button).performClick()
            // An accepted action both moves the order on the server and closes the screen back to
            // MainController.
            assertTrue(number, waitFor { server.orderStatus("o$number") == state && top(main) is MainController })
        }
        // a service delivery on its way or ready is the courier's to finish: no action offered
        for (number in listOf("119", "114")) {
            val order = openOrder(main, number)
            assertEquals(null, order.button(R.id.topButton))
            main.onBackPressed()
        }
        // the server refuses (the order moved meanwhile): its message is shown and the screen stays
        val order = openOrder(main, "109")
        // The status is changed on the server after the screen loaded, so the button still offers
        // the old action and the server refuses it.
        server.setOrderStatus("o109", "cooking")
        order.view!!.findViewById<View>(R.id.topButton).performClick()
        assertTrue(waitFor { texts(main.window.decorView).contains("Заказ №109 в статусе cooking: действие cooking недоступно") })
        // On refusal the order screen stays on top.
        assertTrue(top(main) is OrderInfoController)
    }

    @Test
    fun callTheClientCallsWhenAllowedAndDialsWhenRefused() {
        val app = RuntimeEnvironment.getApplication()
        val phone = ComponentName("com.android.dialer", "Dialer")
        // A dialer activity that accepts tel: data for both ACTION_CALL and ACTION_DIAL lets
        // either intent resolve when it is started.
        shadowOf(app.packageManager).addActivityIfNotPresent(phone)
        for (action in listOf(Intent.ACTION_CALL, Intent.ACTION_DIAL))
            shadowOf(app.packageManager).addIntentFilterForActivity(phone, IntentFilter(action).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("tel") })
        signIn()
        val main = launchMain()
        val order = openOrder(main, "102")
        val call = { row(order.view!!.findViewById(R.id.recyclerView), "Клиент | Олег ").findViewById<View>(R.id.callButton).performClick() }

        call()
        @Suppress("DEPRECATION") val asker = main.fragmentManager.findFragmentByTag(RxPermissionsFragment.TAG) as RxPermissionsFragment
        // Denying CALL_PHONE through the permission fragment's callback makes the app fall back to
        // ACTION_DIAL.
        asker.onRequestPermissionsResult(42, arrayOf(Manifest.permission.CALL_PHONE), intArrayOf(PackageManager.PERMISSION_DENIED))
        // Started activities are drained until none is left; single fails if no tel: intent or
        // more than one was started.
        val started = { generateSequence { shadowOf(main).nextStartedActivity }.filter { it.scheme == "tel" }.single() }
        val dial = started()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+7 (926) 555-00-11", dial.data.toString())

        // Once the permission is granted, the next tap places the call directly with ACTION_CALL.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        call()
        val callIntent = started()
        assertEquals(Intent.ACTION_CALL, callIntent.action)
        assertEquals("tel:+7 (926) 555-00-11", callIntent.data.toString())
    }
}
