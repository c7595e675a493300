/*
 * Tests app start, splash routing, login, support contact and the main screen against a
 * MerchantServer instance. splashNext() builds SplashActivity and polls until it starts a screen
 * or shows a toast. loginScreen() opens MainActivity on its login controller. seedPushToken()
 * writes a push token into FirebaseInstanceId's preferences by reflection, so login can send it.
 * resolvePhone(), answerPermission() and assertPhone() register a phone handler, answer the
 * pending CALL_PHONE request and check the call or dial intent that follows. Results are read from
 * the server's recorded requests, device id and push token, and from shadows of the activities and
 * managers.
 */
package com.sytania.merchant

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import com.google.firebase.iid.FirebaseInstanceId
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sytania.merchant.checkout.StopListController
import com.sytania.merchant.controller.MainController
import com.sytania.merchant.fcm.SoundService
import com.sytania.merchant.injection.LoginController
import com.sytania.merchant.stub.Host
import com.sytania.merchant.stub.MerchantServer
import com.sytania.merchant.util.sha256
import com.tbruyelle.rxpermissions2.RxPermissionsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.sytania.merchant.R
import com.sytania.merchant.orderlist.OrderListController as HistoryController
import com.sytania.merchant.orderlist2.OrderListController as ActiveController

/** Jobs 1-5: start, splash, login, support call/mail, main screen. */
class StartAndLoginTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Job 1: the graph is built and the notification handler follows the process lifecycle. */
    @Test
    fun startBuildsGraphAndWatchesProcessLifecycle() {
        val manager = app.getSystemService(NotificationManager::class.java)
        // Posts an alert under id 1123 first, so the start event below can be seen cancelling it.
        manager.notify(1123, NotificationCompat.Builder(app, "default_channel").setSmallIcon(R.drawable.ic_notification).build())
        // the process lifecycle's own events (its activity counters outlive one test in Robolectric's sandbox)
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // coming to the foreground cancels the alert
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        // in the background an alert goes through SoundService
        (app as SytaNiaApp).notificationHandler.showNotification("m", "t")
        // In the background the alert starts SoundService and posts nothing through
        // NotificationManager.
        assertEquals(SoundService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        (app as SytaNiaApp).notificationHandler.showNotification("m", "t")
        // Back in the foreground, the same call posts the notification directly.
        assertEquals(1, shadowOf(manager).allNotifications.size)
    }

    /** The splash's next screen, or null when it showed a message instead. */
    private fun splashNext(): Intent? {
        // Cleared so the toast count below reflects only this splash.
        ShadowToast.reset()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // A shown toast yields an empty Intent with no component, which the takeIf below turns
        // into null; a started screen keeps its component.
        return Host.runUntil(5000) { shadowOf(splash).nextStartedActivity ?: Intent().takeIf { ShadowToast.shownToastCount() > 0 } }
            ?.takeIf { it.component != null }
    }

    /** Job 2: no token -> login; accepted -> main; refused -> login; other errors -> message. */
    @Test
    fun splashRoutesBySavedSession() {
        // The extra defaults to true when missing, so assertFalse passes only when the splash sets
        // it explicitly to false.
        fun Intent?.skipLogin() = this!!.getBooleanExtra("MainActivity.EXTRA_SKIP_LOGIN", true)
        val noToken = splashNext()
        assertEquals(MainActivity::class.java.name, noToken?.component?.className)
        assertFalse(noToken.skipLogin())
        // Without a token the splash routes to login without asking the server for /context.
        assertFalse(server.requests().any { it.contains("/context") })

        signIn()
        val accepted = splashNext()
        assertEquals(MainActivity::class.java.name, accepted?.component?.className)
        // A /context call that succeeds sends the splash to main with login skipped, and that
        // intent then opens MainController.
        assertTrue(accepted.skipLogin())
        val main = Robolectric.buildActivity(MainActivity::class.java, accepted).setup().get()
        assertTrue(top(main) is MainController)

        SytaNiaApp.appComponent.getTokenHolder().saveTokens("bad", "bad")
        // Tokens the server rejects send the splash back to login.
        assertFalse(splashNext().skipLogin())

        signIn()
        server.failNext("/context", 500)
        // A 500 on /context shows the service message and opens no screen; a stopped server shows
        // the no-internet message.
        assertNull(splashNext())
        assertEquals("Сервис временно недоступен", ShadowToast.getTextOfLatestToast())
        server.shutdown()
        assertNull(splashNext())
        assertEquals(app.getString(R.string.error_internet), ShadowToast.getTextOfLatestToast())
    }

    private fun loginScreen(): Pair<MainActivity, LoginController> {
        val activity = launchMain(skipLogin = false)
        return activity to top(activity) as LoginController
    }

    /** Puts a push token into FirebaseInstanceId's own store, as if Firebase had obtained one. */
    private fun seedPushToken(token: String) {
        val iid = FirebaseInstanceId.getInstance()
        // the store is a static of FirebaseInstanceId (it outlives one test in Robolectric's sandbox): use its own prefs
        val prefs = FirebaseInstanceId::class.java.declaredFields.firstNotNullOf { field ->
            field.type.declaredFields.firstOrNull { it.type == SharedPreferences::class.java }?.let { prefsField ->
                prefsField.isAccessible = true
                field.isAccessible = true
                prefsField.get(field.get(iid)) as SharedPreferences
            }
        }
        // The key is built around the sender id from resources. commit() writes at once, so the
        // token is in place before login reads it.
        prefs.edit().putString("|T|" + app.getString(R.string.gcm_defaultSenderId) + "|*", token).commit()
    }

    /** Job 3: login with e-mail + hashed password and device id; tokens saved, push token sent, main screen opens. */
    @Test
    fun loginOpensMainScreen() {
        seedPushToken("push-1")
        val (activity, login) = loginScreen()
        val view = login.view!!
        view.findViewById<EditText>(R.id.email).setText(MerchantServer.EMAIL)
        view.findViewById<EditText>(R.id.password).setText(MerchantServer.PASSWORD)
        assertTrue(view.findViewById<View>(R.id.loginButton).isEnabled)
        view.findViewById<View>(R.id.loginButton).performClick()
        // Login runs asynchronously, so the test waits for MainController on top before checking
        // the tokens.
        assertTrue(waitFor { top(activity) is MainController })
        val tokens = SytaNiaApp.appComponent.getTokenHolder()
        assertNotNull(tokens.token)
        assertNotNull(tokens.refreshToken)
        // MainController must be the last entry on the router's back stack, found by its tag.
        assertEquals(MainController::class.java.simpleName, Host.router(activity)!!.backstack.last().tag())
        val advertId = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(app).id
        // The server must receive the SHA-256 of the advertising id, never the raw id.
        assertEquals(advertId.sha256(), server.lastDeviceId)
        // The push token seeded earlier is sent along with the login.
        assertEquals("push-1", server.lastPushToken)
    }

    private fun resolvePhone() {
        // Registers a handler for both the call and the dial intent for the support number, so
        // either one can resolve.
        for (action in listOf(Intent.ACTION_CALL, Intent.ACTION_DIAL)) {
            val info = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "phone"; name = "Phone" } }
            shadowOf(app.packageManager).addResolveInfoForIntent(Intent(action, Uri.parse("tel:" + app.getString(R.string.login_support_phone))), info)
        }
    }

    /** Answers the RxPermissions stand-in's pending CALL_PHONE request. */
    private fun answerPermission(activity: Activity, code: Int, granted: Boolean) {
        @Suppress("DEPRECATION")
        val fragment = activity.fragmentManager.findFragmentByTag(RxPermissionsFragment.TAG) as RxPermissionsFragment
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Answers with the given request code for CALL_PHONE only. Idling the main looper then
        // lets the subscriber react before the next check.
        fragment.onRequestPermissionsResult(code, arrayOf(Manifest.permission.CALL_PHONE), intArrayOf(result))
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun assertPhone(activity: Activity, action: String) {
        // nextStartedActivity takes the intent off the queue, so each check sees only the newest
        // start.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(action, started?.action)
        assertEquals("tel:" + app.getString(R.string.login_support_phone), started?.dataString)
    }

    /** Job 4: support call from the login screen and call + mail from the order list's support row. */
    @Test
    fun supportCallAndMail() {
        resolvePhone()
        val (activity, login) = loginScreen()
        val support = login.view!!.findViewById<View>(R.id.supportButton)
        support.performClick()
        answerPermission(activity, 42, granted = true)
        // Granted permission places the call directly; refused permission, in the next request,
        // falls back to the dialer.
        assertPhone(activity, Intent.ACTION_CALL)
        support.performClick()
        answerPermission(activity, 43, granted = false)
        assertPhone(activity, Intent.ACTION_DIAL)

        signIn()
        val main = launchMain()
        val list = main.findViewById<RecyclerView>(R.id.ordersRecycler)
        assertTrue(waitFor { (list.adapter?.itemCount ?: 0) > 1 })
        // The support row sits at the end of the list, so scroll there and wait until its view
        // exists.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        val phone = Host.runUntil(3000) { main.findViewById<View>(R.id.supportPhone) }!!
        phone.performClick()
        answerPermission(main, 42, granted = false)
        assertPhone(main, Intent.ACTION_DIAL)
        // With the permission already granted, the click calls at once and no request has to be
        // answered.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        phone.performClick()
        assertPhone(main, Intent.ACTION_CALL)
        main.findViewById<View>(R.id.supportMail).performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data?.scheme)
        assertEquals(app.getString(R.string.support_email), mail.data?.schemeSpecificPart)
    }

    /** Job 5: toolbar, tabs, reselect scrolls to the top, logout clears the tokens and opens the splash. */
    @Test
    fun mainScreenTabsAndLogout() {
        signIn()
        val main = launchMain()
        val controller = top(main) as MainController
        assertNotNull((main as AppCompatActivity).supportActionBar)
        // Reads the single child router's top controller on each call, since switching tabs
        // replaces it.
        val child = { controller.childRouters.single().backstack.last().controller }
        assertTrue(child() is ActiveController)
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        nav.selectedItemId = R.id.action_order_history
        assertTrue(waitFor { child() is HistoryController })
        nav.selectedItemId = R.id.action_stoplist
        assertTrue(waitFor { child() is StopListController })
        nav.selectedItemId = R.id.action_order_list
        assertTrue(waitFor { child() is ActiveController })

        val list = child().view!!.findViewById<RecyclerView>(R.id.ordersRecycler)
        // Enough rows are needed for the list to scroll away from the top.
        assertTrue(waitFor { (list.adapter?.itemCount ?: 0) > 15 })
        var scrolledTo = -1
        val manager = object : LinearLayoutManager(main) {
            // Robolectric runs no smooth-scroll frames: jump to where the app scrolls smoothly
            override fun smoothScrollToPosition(view: RecyclerView, state: RecyclerView.State?, position: Int) {
                scrolledTo = position
                scrollToPosition(position)
            }
        }
        // The recording manager replaces the list's own, so the smooth scroll the app asks for can
        // be seen and completed.
        list.layoutManager = manager
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        assertTrue(waitFor { manager.findFirstVisibleItemPosition() > 0 })
        // Reselecting the current tab must smooth-scroll to position 0 and keep the same tab.
        nav.selectedItemId = R.id.action_order_list
        assertTrue(waitFor { scrolledTo == 0 && manager.findFirstVisibleItemPosition() == 0 })
        assertTrue(child() is ActiveController)

        shadowOf(main).clickMenuItem(R.id.logout)
        // Idling the main looper lets the logout work finish before its results are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Logout clears the token both in memory and in "auth_pref".
        assertNull(SytaNiaApp.appComponent.getTokenHolder().token)
        assertNull(app.getSharedPreferences("auth_pref", Context.MODE_PRIVATE).getString("token", null))
        val splash = shadowOf(main).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splash?.component?.className)
        // The splash is started with CLEAR_TASK, so no earlier screen stays reachable with Back.
        assertTrue(splash!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
