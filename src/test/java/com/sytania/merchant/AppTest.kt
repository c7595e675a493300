package com.sytania.merchant

import android.content.Intent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.robolectric.RuntimeEnvironment
import com.bluelinelabs.conductor.Controller
import com.sytania.merchant.stub.AppRunner
import com.sytania.merchant.stub.Host
import com.sytania.merchant.stub.MerchantServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer

/** Base of the tests: the real app under Robolectric against the API server stand-in on this machine. */
@RunWith(AppRunner::class)
@Config(sdk = [35])
abstract class AppTest {
    lateinit var server: MerchantServer

    @Before
    fun startServer() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        server = MerchantServer().start()
    }

    /**
     * Each test is a new app process, but Robolectric keeps static singletons across tests: activities earlier tests
     * left started would keep ProcessLifecycleOwner's counters up and their receivers in LocalBroadcastManager.
     * Start both as a fresh process does.
     */
    @Before
    fun freshProcessSingletons() {
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        val owner = ProcessLifecycleOwner.get()
        mapOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true).forEach { (name, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        }
    }

    @After
    fun stopServer() {
        server.shutdown()
    }

    /** Runs the main looper until [done] holds (network calls answer on io threads meanwhile). */
    fun waitFor(ms: Long = 5000, done: () -> Boolean): Boolean = Host.runUntil(ms) { if (done()) true else null } ?: false

    /** Saves a session the server accepts, as a finished login would. */
    fun signIn() {
        val (token, refresh) = server.issueTokens(MerchantServer.EMAIL)
        SytaNiaApp.appComponent.getTokenHolder().saveTokens(token, refresh)
    }

    /** MainActivity as SplashActivity starts it for a saved session (or with the login screen). */
    fun launchMain(skipLogin: Boolean = true): MainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("MainActivity.EXTRA_SKIP_LOGIN", skipLogin)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** The controller on top of the activity's router. */
    fun top(activity: android.app.Activity): Controller? = Host.router(activity)?.backstack?.lastOrNull()?.controller
}
