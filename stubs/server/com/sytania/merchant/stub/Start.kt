// The start (host's part, test scope), run by the README's start command:
//   mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
// Starts the merchant API stand-in on localhost:48080, launches the app's launcher SplashActivity under Robolectric,
// follows it to MainActivity, prints what is on screen and saves a PNG of it (blank under legacy graphics mode).
package com.sytania.merchant.stub

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sytania.merchant.MainActivity
import com.sytania.merchant.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(AppRunner::class)
@Config(sdk = [35])
class Start {

    @Test
    fun start() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        val server = MerchantServer().start()
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            show("launched", splash)
            val next = Host.runUntil(5000) { shadowOf(splash).nextStartedActivity }
            if (next == null) {
                show("no next screen after 5 s", splash)
                return
            }
            val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
            Host.runUntil(1500) { null }
            show("followed ${next.component?.className} (skip login: ${next.getBooleanExtra("MainActivity.EXTRA_SKIP_LOGIN", false)})", main)
            println("START requests served: ${server.requests()}")
            screenshot(main)
        } finally {
            server.shutdown()
        }
    }

    private fun show(title: String, activity: Activity) {
        println("START == $title: ${activity.javaClass.simpleName}")
        Host.router(activity)?.backstack?.let { stack -> println("START controllers: ${stack.map { it.controller.javaClass.simpleName }}") }
        texts(activity.window.decorView)
        ShadowToast.getTextOfLatestToast()?.let { println("START toast: $it") }
    }

    private fun texts(view: View) {
        if (!view.isShown) return
        if (view is TextView) {
            val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
            println("START   ${view.javaClass.simpleName}${id?.let { "#$it" } ?: ""}: \"${view.text}\"" +
                (view.hint?.let { " hint \"$it\"" } ?: "") + (if (!view.isEnabled) " (disabled)" else ""))
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i))
    }

    private fun screenshot(activity: Activity) {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(decor.width, 1), maxOf(decor.height, 1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // test-classes/robolectric.properties -> the build directory (target/ by default)
        val buildDir = File(javaClass.getResource("/robolectric.properties")!!.toURI()).parentFile.parentFile
        val file = File(buildDir, "start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("START screenshot: ${file.absolutePath} (${decor.width}x${decor.height})")
    }
}
