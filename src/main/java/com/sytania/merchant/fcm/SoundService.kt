/*
 * Runs a foreground service that shows a notification and plays an injected MediaPlayer sound from
 * its start each time it receives a command built by createIntent. The player is injected in
 * onCreate, so it is ready before any onStartCommand runs, and playback is paused when the service
 * is destroyed.
 */
package com.sytania.merchant.fcm

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.IBinder
import com.sytania.merchant.SytaNiaApp
import com.sytania.merchant.util.NotificationHandler
import javax.inject.Inject

class SoundService : Service() {

    @Inject
    lateinit var player: MediaPlayer

    private fun stopPlayback() {
        if (player.isPlaying) player.pause()
    }

    private fun startPlayback() {
        player.seekTo(0)
        player.start()
    }

    override fun onCreate() {
        super.onCreate()
        SytaNiaApp.appComponent.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        stopPlayback()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or a missing extra yields an empty string rather than null.
        val message = intent?.getStringExtra(EXTRA_MESSAGE) ?: ""
        val title = intent?.getStringExtra(EXTRA_TITLE) ?: ""

        // Pausing here and seeking to 0 in startPlayback make a repeated command restart the sound
        // from the beginning.
        stopPlayback()

        startForeground(
                NOTIFICATION_ID,
                NotificationHandler.buildNotification(this, message, title)
        )
        startPlayback()

        // The system is not asked to recreate the service after killing it.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        private const val EXTRA_MESSAGE = "extra_message"
        private const val EXTRA_TITLE = "extra_title"

        private const val NOTIFICATION_ID = 110

        fun createIntent(context: Context, message: String, title: String): Intent =
                Intent(context, SoundService::class.java).apply {
                    putExtra(EXTRA_MESSAGE, message)
                    putExtra(EXTRA_TITLE, title)
                }
    }

}
