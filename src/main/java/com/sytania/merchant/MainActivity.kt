/*
 * Hosts the main screen flow in a Conductor router and keeps the installed app current through
 * Play in-app updates. onCreate attaches the router and, on a fresh start, roots it at
 * MainController or LoginController depending on an intent extra, tagging the root with its
 * class's simple name. While the activity is started, a local broadcast with action "update" makes
 * UpdateReceiver look up controllers by those tags and ask their presenters to reload. Each
 * onResume queries update availability, and an immediate update flow reports back through
 * onActivityResult, where a cancellation closes the app.
 */
package com.sytania.merchant

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.sytania.merchant.base.BaseActivity
import com.sytania.merchant.injection.LoginController
import com.sytania.merchant.controller.MainController
import com.sytania.merchant.orderlist2.OrderListController
import com.sytania.merchant.orderinfo.OrderInfoController
import kotlinx.android.synthetic.main.activity_main.routerContainer
import ru.sytania.merchant.R

/**
 * Request code that ties the immediate update flow to its result in onActivityResult.
 */
private const val APP_UPDATE_REQ = 102

class MainActivity : BaseActivity() {

    private lateinit var router: Router
    private lateinit var appUpdateManager: AppUpdateManager

    private val updateReceiver = UpdateReceiver()

    /**
     * Receiver который будет обновлять список заказов и информацию о заказе.
     */
    inner class UpdateReceiver : BroadcastReceiver() {
        // Both lookups go by the tags set when the controllers were pushed, and each step is
        // skipped when its controller is not in the stack, so a broadcast on any screen refreshes
        // only what is present.
        override fun onReceive(context: Context?, intent: Intent?) {
            //Отправляем список заказов на обновление.
            val mainController = router.getControllerWithTag(
                MainController::class.java.simpleName
            ) as? MainController

            // singleOrNull yields null when MainController has zero or several child routers, so
            // the order list is refreshed only when there is exactly one.
            val orderListController = mainController?.childRouters
                ?.singleOrNull()
                ?.getControllerWithTag(
                    OrderListController::class.java.simpleName
                ) as? OrderListController
            orderListController
                ?.presenter?.onRefresh()

            //Отправляем информацию о заказе на обновление.
            val orderInfoController = router
                .getControllerWithTag(
                    OrderInfoController::class.java.simpleName
                ) as? OrderInfoController
            orderInfoController
                ?.presenter?.reload()
        }
    }

    override fun onBackPressed() {
        if (!router.handleBack()) {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == APP_UPDATE_REQ) {
            // Cancelling the immediate update closes every activity in the task, so the app is not
            // usable without updating; other result codes for this request do nothing.
            if (resultCode == Activity.RESULT_CANCELED) {
                finishAffinity()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so the inflated layout uses
        // AppTheme rather than the theme the activity launched with.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        appUpdateManager = AppUpdateManagerFactory.create(this)
        router = Conductor.attachRouter(
            this,
            routerContainer,
            savedInstanceState
        )

        // A restored router already holds its back stack from savedInstanceState, so a root is set
        // only on a fresh start; a missing extra counts as false and opens the login screen.
        if (!router.hasRootController()) {
            val skipLogin = intent.extras?.getBoolean("MainActivity.EXTRA_SKIP_LOGIN") ?: false
            val rootController = if (skipLogin) MainController() else LoginController()
            router.setRoot(
                RouterTransaction
                    .with(rootController)
                    .tag(rootController::class.java.simpleName)
            )
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the return from the update screen, so an update still
        // pending is requested again.
        checkForUpdate()
    }

    override fun onStart() {
        super.onStart()

        // Registered only between onStart and onStop; LocalBroadcastManager delivers only to
        // registered receivers, so updates sent while stopped are not replayed.
        LocalBroadcastManager
            .getInstance(this)
            .registerReceiver(updateReceiver, IntentFilter("update"))
    }

    override fun onStop() {
        super.onStop()

        LocalBroadcastManager
            .getInstance(this)
            .unregisterReceiver(updateReceiver)
    }

    private fun checkForUpdate() {
        appUpdateManager
            .appUpdateInfo
            .addOnSuccessListener { handleUpdateResult(this, it) }
    }

    private fun handleUpdateResult(activity: MainActivity, appUpdateInfo: AppUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            activity.appUpdateManager
                .startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    activity, APP_UPDATE_REQ
                )
        }

        // Checked independently of availability: an update already downloaded is installed through
        // completeUpdate, which restarts the app.
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            activity.appUpdateManager.completeUpdate()
        }
    }

}
