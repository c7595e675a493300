/*
 * Checks how pushes and in-app update results are handled, using a MerchantServer instance and
 * Robolectric shadows. start() opens MainActivity with a saved session. Each test then builds the
 * Firebase messaging service and feeds it data messages through push(). It checks the requests the
 * server saw, the posted notifications, and the services started or stopped. In the foreground a
 * push must reload data and post a notification. In the background, reached by stopping the
 * activity and waiting for the process lifecycle, it must start SoundService instead.
 */
package com.sytania.merchant

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.sytania.merchant.fcm.SoundService
import com.sytania.merchant.fcm.SytaniaFirebaseMessagingService
import com.sytania.merchant.orderinfo.OrderInfoController
import com.sytania.merchant.orders.adapter.OrderItem
import eu.davidea.flexibleadapter.FlexibleAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ru.sytania.merchant.R

/** Jobs 13 (push) and 14 (in-app update). */
class PushAndUpdateTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read on each access, so it always wraps the current application's NotificationManager; the
     * shadow lists every notification posted during the test.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** MainActivity for a saved session, as launchMain starts it, but kept so it can be stopped. */
    private fun start(): ActivityController<MainActivity> {
        signIn()
        // The extra makes MainActivity skip the login screen. setup() then runs it through create,
        // start and resume, and the controller is returned so the test can later stop and restart
        // it.
        val intent = Intent(app, MainActivity::class.java).putExtra("MainActivity.EXTRA_SKIP_LOGIN", true)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /**
     * Calls onMessageReceived directly on the test thread with a data-only message whose "message"
     * key holds the text. No notification payload is set, so the service decides alone what to
     * post.
     */
    private fun push(service: SytaniaFirebaseMessagingService, text: String) =
        service.onMessageReceived(RemoteMessage.Builder("merchant@fcm.googleapis.com").addData("message", text).build())

    /**
     * Joins title and body as "title: text", so one string checks both; a missing extra shows up
     * as "null" inside the result.
     */
    private fun Notification.text() = extras.getString(Notification.EXTRA_TITLE) + ": " + extras.getString(Notification.EXTRA_TEXT)

    @Test
    fun pushInForegroundReloadsActiveListAndOpenOrderAndShowsNotification() {
        val main = start().get()
        val list = main.findViewById<RecyclerView>(R.id.ordersRecycler)
        val adapter = list.adapter as FlexibleAdapter<*>
        // The order must be in the list before its position can be looked up.
        assertTrue(waitFor { adapter.currentItems.any { it is OrderItem && it.id == "o101" } })
        val position = adapter.currentItems.indexOfFirst { it is OrderItem && it.id == "o101" }
        // A row scrolled off screen has no view holder to click, so scroll first and wait until
        // one is bound.
        list.scrollToPosition(position)
        waitFor(1000) { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Opening the order must put OrderInfoController on top and reach the server before the
        // request baseline is taken.
        assertTrue(waitFor { top(main) is OrderInfoController && "GET /v1.1/merchant/orders/o101" in server.requests() })
        // The condition never holds, so this only pauses, letting late requests from opening the
        // order land before counting.
        waitFor(500) { false }
        // Only requests after this count, so the check below sees just what the push caused.
        val before = server.requests().size

        val service = Robolectric.buildService(SytaniaFirebaseMessagingService::class.java).create().get()
        push(service, "Новый заказ №101")

        assertTrue(waitFor {
            val new = server.requests().drop(before)
            // Both the active list (a query-string request) and the open order o101 must be
            // reloaded.
            new.any { it.startsWith("GET /v1.1/merchant/orders/list?") } && "GET /v1.1/merchant/orders/o101" in new
        })
        assertEquals(listOf("Demo.Market: Новый заказ №101"), notifications.allNotifications.map { it.text() })
        // In the foreground no service is started; the alarm service is only for the background.
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun pushInBackgroundStartsAlarmServiceAndComingBackCancelsBoth() {
        val activity = start()
        val service = Robolectric.buildService(SytaniaFirebaseMessagingService::class.java).create().get()
        push(service, "Заказ отменён")
        assertEquals(1, notifications.allNotifications.size)

        // Stopping the only activity lets ProcessLifecycleOwner move to CREATED, which it
        // dispatches after a delay, hence the wait of up to 2000 ms.
        activity.pause().stop()
        assertTrue(waitFor(2000) { ProcessLifecycleOwner.get().lifecycle.currentState == Lifecycle.State.CREATED })
        val before = server.requests().size
        push(service, "Новый заказ №102")
        val started = shadowOf(app).nextStartedService
        assertEquals(SoundService::class.java.name, started.component?.className)
        // Still one: the background push went to SoundService rather than adding a notification
        // through NotificationManager.
        assertEquals(1, notifications.allNotifications.size)
        waitFor(500) { false }
        // the stopped activity's receiver is gone: nothing reloads
        assertTrue(server.requests().drop(before).none { it.contains("/merchant/orders/") })

        // SoundService plays the looping alarm in the foreground under the push's text
        val sound = Robolectric.buildService(SoundService::class.java, started).create().startCommand(0, 1)
        assertTrue(sound.get().player.isPlaying && sound.get().player.isLooping)
        assertEquals("Demo.Market: Новый заказ №102", shadowOf(sound.get()).lastForegroundNotification.text())

        // back to the foreground: the alert notification is removed and the sound service stopped
        activity.restart().resume()
        waitFor(500) { false }
        // The alert posted under id 1123 must be gone once the process is back in the foreground.
        assertNull(notifications.getNotification(1123))
        assertEquals(SoundService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)
        sound.destroy()
        // destroy() runs onDestroy, which must stop the player.
        assertFalse(sound.get().player.isPlaying)
    }

    @Test
    fun newPushTokenIsSentOnlyWithASession() {
        val service = Robolectric.buildService(SytaniaFirebaseMessagingService::class.java).create().get()
        service.onNewToken("fcm-token-1")
        // Sending is asynchronous and nothing should arrive, so the test can only pause before
        // checking.
        waitFor(500) { false }
        assertNull(server.lastPushToken)
        assertTrue(server.requests().none { it.contains("/user/push/set") })

        // Once a session exists, the next token is sent and recorded by the server.
        signIn()
        service.onNewToken("fcm-token-2")
        assertTrue(waitFor { server.lastPushToken == "fcm-token-2" })
    }

    @Test
    fun inAppUpdate_withoutPlayStoreNothingStarts_cancelledUpdateClosesTheApp() {
        val controller = start()
        val main = controller.get()
        // onResume asked the real AppUpdateManager; without the Play Store no info arrives, so no flow starts
        waitFor(1000) { false }
        // No started activity means no update flow was launched.
        assertNull(shadowOf(main).nextStartedActivity)
        assertFalse(main.isFinishing)

        // other request codes and an accepted update leave the app open
        invokeOnActivityResult(main, 101, Activity.RESULT_CANCELED)
        invokeOnActivityResult(main, 102, Activity.RESULT_OK)
        assertFalse(main.isFinishing)
        // a cancelled update closes the app
        invokeOnActivityResult(main, 102, Activity.RESULT_CANCELED)
        assertTrue(main.isFinishing)
    }

    private fun invokeOnActivityResult(activity: Activity, requestCode: Int, resultCode: Int) {
        // onActivityResult is protected on Activity, so it is reached by reflection; invoke still
        // dispatches to MainActivity's override, with null result data.
        Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }.invoke(activity, requestCode, resultCode, null)
    }
}
