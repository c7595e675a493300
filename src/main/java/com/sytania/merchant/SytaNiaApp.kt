/*
 * Application entry point that enables Crashlytics collection, builds the dependency component and
 * ties NotificationHandler to the process lifecycle.
 */
package com.sytania.merchant

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.sytania.merchant.provider.AppComponent
import com.sytania.merchant.provider.AppModule
import com.sytania.merchant.provider.AppComponentImpl
import com.sytania.merchant.util.NotificationHandler
import javax.inject.Inject

class SytaNiaApp : Application() {

    @Inject
    lateinit var notificationHandler: NotificationHandler

    companion object {
        /**
         * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var appComponent: AppComponent
    }

    override fun onCreate() {
        super.onCreate()

        FirebaseCrashlytics.getInstance()
            .setCrashlyticsCollectionEnabled(true)

        // Order matters: the component must exist before inject, and inject must fill
        // notificationHandler before it is observed, or the lateinit access throws.
        initAppComponent()
        appComponent.inject(this)

        ProcessLifecycleOwner.get().lifecycle.addObserver(notificationHandler)

    }

    private fun initAppComponent() {
        appComponent = AppComponentImpl
            .builder()
            .setModule(AppModule(this))
            .build()
    }
}
