/*
 * Handles push messaging callbacks: each incoming message triggers a local "update" broadcast and,
 * when its data carries a "message" entry, a notification titled "Demo.Market"; each new token is
 * sent to the repository. Dependencies are injected in the constructor, before any callback runs,
 * while the broadcast manager is set only in onCreate.
 */
package com.sytania.merchant.fcm

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.sytania.merchant.SytaNiaApp
import com.sytania.merchant.data.MerchantRepository
import com.sytania.merchant.util.NotificationHandler
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import timber.log.Timber

class SytaniaFirebaseMessagingService: FirebaseMessagingService() {

    init {
        SytaNiaApp.appComponent.inject(this)
    }

    @Inject
    lateinit var repository: MerchantRepository

    @Inject
    lateinit var notificationHandler: NotificationHandler

    private var broadcastManager: LocalBroadcastManager? = null

    private var tokenSubscription: Disposable? = null

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Nothing is sent while broadcastManager is still null, that is, before onCreate.
        broadcastManager?.sendBroadcast(Intent("update"))

        remoteMessage
                .data
                .get("message")
                ?.let {

                    notificationHandler.showNotification(it, "Demo.Market")
                }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // Disposing the previous upload keeps only the latest token's request alive; a failure is
        // printed and not retried.
        tokenSubscription?.dispose()

        Timber.d("token updated")
        tokenSubscription = repository.setPushToken(token)
                .subscribe({
                }, {
                    it.printStackTrace()
                })
    }

    override fun onCreate() {
        super.onCreate()

        broadcastManager = LocalBroadcastManager.getInstance(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        tokenSubscription?.dispose()
    }

}
