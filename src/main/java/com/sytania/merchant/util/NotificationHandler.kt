/*
 * Delivers alerts as a normal notification while the app is in the foreground and through
 * SoundService while it is in the background. The background flag is set by ON_STOP and cleared by
 * ON_START, so the handler has to be registered as an observer of a lifecycle before
 * showNotification can pick the right path. Returning to the foreground removes the posted
 * notification and stops SoundService. buildNotification sits in the companion and needs only a
 * Context.
 */
package com.sytania.merchant.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.sytania.merchant.SplashActivity
import com.sytania.merchant.fcm.SoundService
import ru.sytania.merchant.R

class NotificationHandler(private var context: Context) : LifecycleObserver {

    // while the app is in the background, alerts are played through SoundService
    private var background = false

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        background = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        background = false
        // Clears both alert paths: the posted notification with id 1123 and any running
        // SoundService.
        cancelNotification()
    }

    private fun cancelNotification() {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(1123)
        context.stopService(Intent(context, SoundService::class.java))
    }

    fun showNotification(message: String, title: String) {
        if (background) {
            val soundIntent = SoundService.createIntent(context, message, title)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 a service started from the background must go through
                // startForegroundService, and the service then has to call startForeground
                // promptly.
                context.startForegroundService(soundIntent)
            } else {
                context.startService(soundIntent)
            }
        } else {
            val notification = buildNotification(context, message, title)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                    as NotificationManager
            // Id 1123 is shared with cancelNotification; posting again replaces the earlier
            // notification instead of stacking a new one.
            notificationManager.notify(1123, notification)
        }
    }

    companion object {

        fun buildNotification(context: Context, message: String, title: String): Notification {
            val intent = Intent(context, SplashActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
            // notification, and tapping it opens SplashActivity with CLEAR_TOP.
            val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            val notificationBuilder = NotificationCompat.Builder(context, "default_channel")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setContentIntent(pendingIntent)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                    as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id must match the one given to the builder. Creating a channel that
                // already exists does nothing, so repeating this on every build keeps the existing
                // settings.
                val channel = NotificationChannel("default_channel",
                        "Default notifications channel", NotificationManager.IMPORTANCE_HIGH).apply {
                    enableVibration(true)
                    enableLights(true)
                }
                notificationManager.createNotificationChannel(channel)
            }
            return notificationBuilder.build()
        }
    }
}
