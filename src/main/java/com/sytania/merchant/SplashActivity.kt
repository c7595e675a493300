/*
 * Shows the splash screen: a Conductor router attached to the layout's container is rooted at
 * SplashController on a fresh start, back presses go to the router first, and the window runs in
 * sticky immersive mode.
 */
package com.sytania.merchant

import android.os.Bundle
import android.view.View
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.sytania.merchant.base.BaseActivity
import com.sytania.merchant.settings.SplashController
import kotlinx.android.synthetic.main.activity_splash.routerContainer
import ru.sytania.merchant.R

class SplashActivity : BaseActivity() {
    private lateinit var router: Router

    override fun onBackPressed() {
        if (!router.handleBack()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        router = Conductor.attachRouter(
            this,
            routerContainer,
            savedInstanceState
        )

        if (!router.hasRootController()) {
            router.setRoot(RouterTransaction.with(SplashController()))
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The flags are reapplied on each focus gain because the system can clear them while other
        // windows hold focus; the LAYOUT flags let content lay out behind the hidden bars.
        if (hasFocus) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

}
