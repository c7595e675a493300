// Host's part (test scope), shared by the start and the tests: what Android's looper and activity manager would do.
package com.sytania.merchant.stub

import android.app.Activity
import android.os.Looper
import com.bluelinelabs.conductor.Router
import org.robolectric.Shadows.shadowOf
import java.time.Duration

object Host {
    /** Runs the main looper (and lets io threads answer) until [done] gives a value or [ms] pass. */
    fun <T> runUntil(ms: Long, done: () -> T?): T? {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            done()?.let { return it }
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    /** The activity's Conductor router (a private field of the app's activities). */
    fun router(activity: Activity): Router? =
        activity.javaClass.declaredFields.firstOrNull { it.type == Router::class.java }
            ?.apply { isAccessible = true }?.get(activity) as? Router
}
