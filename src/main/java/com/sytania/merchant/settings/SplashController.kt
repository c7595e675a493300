/*
 * Shows the splash layout and forwards its lifecycle to an injected SplashPresenter, which decides
 * where to go next. The view is attached when it enters and detached when it exits, and the
 * presenter is told to clean up when the controller is destroyed. Both navigation outcomes start
 * MainActivity in a fresh task and differ only in the skip-login extra, after which a custom exit
 * animation is applied.
 */
package com.sytania.merchant.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.sytania.merchant.SytaNiaApp
import com.sytania.merchant.MainActivity
import com.sytania.merchant.base.BaseController
import com.sytania.merchant.splash.di.SplashComponent
import com.sytania.merchant.splash.di.SplashModule
import javax.inject.Inject
import ru.sytania.merchant.R

class SplashController : BaseController(), SplashView {

    init {
        // The presenter is injected during construction, so it exists before any lifecycle
        // callback uses it.
        SplashComponent.builder()
            .appComponent(SytaNiaApp.appComponent)
            .module(SplashModule())
            .build()
            .inject(this)
    }

    @Inject
    lateinit var presenter: SplashPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
            inflater.inflate(R.layout.controller_splash, container, false)

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun onViewEntered(view: View) {
        super.onViewEntered(view)
        presenter.attachView(this)
    }

    override fun onViewExited(view: View) {
        super.onViewExited(view)
        presenter.detachView()
    }

    override fun openMain() {
        // With no attached activity the call is dropped without any effect.
        activity?.let { activity ->
            startActivity(createMainIntent(activity, true))
            overrideExitAnimation()
        }
    }

    override fun openLogin() {
        activity?.let { activity ->
            startActivity(createMainIntent(activity, false))
            overrideExitAnimation()
        }
    }

    override fun showError(error: String) {
        activity?.let { activity ->
            Toast.makeText(activity, error, Toast.LENGTH_LONG).show()
        }
    }

    private fun overrideExitAnimation() {
        activity?.overridePendingTransition(R.anim.splash_screen_close_enter,
                R.anim.splash_screen_close_exit)
    }

    private fun createMainIntent(context: Context, skipLogin: Boolean): Intent =
            Intent(context, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra("MainActivity.EXTRA_SKIP_LOGIN", skipLogin)

}
