package com.sytania.merchant

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sytania.merchant.checkout.StopListController
import com.sytania.merchant.controller.MainController
import com.sytania.merchant.list.dishstop.DishStopItem
import com.sytania.merchant.list.dishstop.TitleItem
import eu.davidea.flexibleadapter.FlexibleAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import ru.sytania.merchant.R

/** Job 11: the stop list tab. */
class StopListTest : AppTest() {

    private val seedList = listOf(
        "# Недоступные блюда", "d2", "d6", "d10",
        "# Классические", "d1", "d3", "# Фирменные", "d4", "# Бургеры", "d5", "# Паста", "d7", "d8",
        "# Холодные", "d9", "# Горячие", "d11", "# Выпечка", "d12", "d13"
    )

    /** Opens the stop list tab of the main screen and waits for the menu. */
    private fun openStopList(): Pair<Activity, RecyclerView> {
        signIn()
        val main = launchMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.action_stoplist
        val child = (top(main) as MainController).childRouters.single()
        assertTrue(waitFor { child.backstack.last().controller is StopListController && list(main)?.let { rows(it).size > 1 } == true })
        return main to list(main)!!
    }

    private fun list(activity: Activity): RecyclerView? = activity.findViewById(R.id.stopListRecycler)

    /** The list's rows: "# title" for a header, the dish id for a dish. */
    private fun rows(list: RecyclerView): List<String> = (list.adapter as FlexibleAdapter<*>).currentItems.map {
        when (it) {
            is DishStopItem -> it.dish.id
            is TitleItem -> "# " + TitleItem::class.java.getDeclaredField("title").apply { isAccessible = true }.get(it)
            else -> it.toString()
        }
    }

    /** Taps the availability button on [dishId]'s row as shown in the list; returns the button. */
    private fun tap(list: RecyclerView, dishId: String): Button {
        val position = rows(list).indexOf(dishId)
        list.scrollToPosition(position)
        waitFor(1000) { list.findViewHolderForAdapterPosition(position) != null }
        val button = list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<Button>(R.id.availabilityButton)
        button.performClick()
        return button
    }

    private fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun unavailableDishConfirmedIsEnabledOnServerAndListReloaded() {
        val (_, list) = openStopList()
        assertEquals(seedList, rows(list))

        // "no" leaves the dish as it is
        assertEquals("убрать", tap(list, "d2").text)
        assertEquals("Пепперони", (dialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle))?.text)
        assertEquals("Убрать блюдо из стоп-листа?", dialog().findViewById<TextView>(android.R.id.message)!!.text)
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor(500) { false }
        assertFalse(dialog().isShowing)
        assertEquals(false, server.isDishAvailable("d2"))
        assertTrue(server.requests().none { it.contains("/services/") && it.startsWith("POST") })

        tap(list, "d2")
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { server.isDishAvailable("d2") == true && rows(list).size == seedList.size && rows(list)[1] == "d6" })
        assertEquals(listOf("# Недоступные блюда", "d6", "d10", "# Классические", "d1", "d2", "d3"), rows(list).take(7))
        assertEquals("+", tap(list, "d2").text)
        assertEquals("Добавить блюдо в стоп-лист?", dialog().findViewById<TextView>(android.R.id.message)!!.text)
    }

    @Test
    fun disabledDishMovesToTopAndEmptySubcategoryLosesHeader_failedToggleShowsServerMessage() {
        val (main, list) = openStopList()

        // d4 is the only dish of "Фирменные": once disabled it is listed first and its header goes
        tap(list, "d4")
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { server.isDishAvailable("d4") == false && "d4" in rows(list) && "# Фирменные" !in rows(list) })
        assertEquals(listOf("# Недоступные блюда", "d2", "d4", "d6", "d10", "# Классические", "d1", "d3", "# Бургеры"), rows(list).take(9))

        // a refused toggle: the server's message is shown, the dish stays as it was and the list comes back
        val shown = rows(list)
        server.failNext("/merchant/services/disable", 500)
        tap(list, "d1")
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { "Сервис временно недоступен" in texts(main.window.decorView) })
        assertEquals(true, server.isDishAvailable("d1"))
        assertEquals(shown, rows(list))

        // the view goes and comes back while a toggle runs (as on rotation): each row is listed once
        tap(list, "d3")
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor(0) { rows(list).isEmpty() }) // the toggle has started
        val screen = (top(main) as MainController).childRouters.single().backstack.last().controller as StopListController
        screen.presenter.detachView()
        screen.presenter.attachView(screen)
        assertTrue(waitFor { "d3" in rows(list).take(6) })
        assertEquals(shown.size, rows(list).size)
    }
}
