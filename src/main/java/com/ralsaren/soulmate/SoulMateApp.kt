/*
 * Serves as the application entry point: at process start it opens the plugin Room database,
 * initializes Firebase and, on API 26 and later, registers the push notification channel. It keeps
 * itself in a static field so that code holding only a Context, such as the messaging service, can
 * reach createNotificationChannel through the companion.
 */
package com.ralsaren.soulmate

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import base.BaseApplication
import bootstrap.FirebaseBootstrap
import com.ralsaren.soulmate.plugins.room.kernel.PluginRoomDatabase

class SoulMateApp : BaseApplication() {

    override fun onCreate() {
        super.onCreate()

        instance = this
        PluginRoomDatabase.getInstance(this)
        FirebaseBootstrap.initialize(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(this)
        }
    }

    fun createNotificationChannel(ctx: Context): String {
        val channelId = ctx.getString(R.string.push_notification_channel_id)
        // Returns an empty channel id when the notification service is unavailable, and the caller
        // then builds its notification with that empty id.
        val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            ?: return ""

        // Reuses a channel already registered under this id, so every call reapplies sound,
        // vibration and lights to that channel before registering it again.
        var notificationChannel = notificationManager.getNotificationChannel(channelId)
        if (notificationChannel == null) {
            notificationChannel = NotificationChannel(channelId, "PUSH_NOTIFICATION",
                NotificationManager.IMPORTANCE_HIGH)
        }
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        notificationChannel.vibrationPattern = longArrayOf(500, 500)
        notificationChannel.canShowBadge()
        notificationChannel.lightColor = Color.BLUE
        notificationChannel.enableLights(true)
        notificationChannel.enableVibration(true)
        notificationChannel.setSound(defaultSoundUri,
            AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build())

        notificationManager.createNotificationChannel(notificationChannel)
        return channelId
    }

    companion object {
        private var instance: SoulMateApp? = null

        /**
         * Requires onCreate to have run, because instance is only set there; before that, the !!
         * throws NullPointerException.
         */
        fun ensureNotificationChannel(ctx: Context): String {
            return instance!!.createNotificationChannel(ctx)
        }
    }
}
