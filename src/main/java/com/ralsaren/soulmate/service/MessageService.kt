/*
 * Receives Firebase push messages and turns each one into a local notification whose tap is routed
 * to MessageClickReceiver. For each message it copies the data payload into a MessageData and
 * schedules or cancels a meetup request timeout. It then hands the data to MessageRepository on
 * the main thread and posts a notification, unless the message is a chat message for the chat
 * currently open on screen. New push tokens go to PushTokenManager.
 */
package com.ralsaren.soulmate.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationCompat
import com.ralsaren.soulmate.MainActivity
import com.ralsaren.soulmate.R
import com.ralsaren.soulmate.SoulMateApp
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import messages.MessageData
import messages.MessageRepository
import notification.NotificationMessage
import notifier.NotificationHelper
import notifier.TimeoutScheduler
import push.PushTokenManager
import java.text.SimpleDateFormat
import kotlin.random.Random

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
class MessageService: FirebaseMessagingService() {

    companion object {
        private val actionName = "action_1"
    }

    /**
     * Builds the broadcast fired when the notification is tapped, carrying each MessageData field
     * as an extra under the keys MessageClickReceiver reads.
     */
    private fun createContentIntent(messageData: MessageData): PendingIntent {
        val intent = Intent(this, MessageClickReceiver::class.java)
        intent.putExtra("account_code", messageData.accountCode)
        intent.putExtra("notify_type", messageData.notifyType)
        intent.putExtra("meetup_id", messageData.meetupId)
        intent.putExtra("mate_id", messageData.mateId)
        intent.putExtra("user_id", messageData.userId)
        intent.putExtra("chat_id", messageData.chatId)
        intent.putExtra("expires_on", messageData.expiresOn)

        // From API 31 a PendingIntent must declare its mutability, so FLAG_MUTABLE is added there;
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent.
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // The request code comes from the data's hash, so messages with different hashes get
        // separate PendingIntents instead of overwriting one another's extras.
        var requestCode = messageData.hashCode()
        return PendingIntent.getBroadcast(this, requestCode, intent, flag)
    }

    /**
     * A meetup request with a future expiry schedules a warning at that time under
     * "request_timeout_" plus the meetup id, for example "request_timeout_42". A later
     * "sms:nt:meetup" message for the same meetup cancels it by that id. A request whose expiry is
     * empty, past or unparsable schedules nothing.
     */
    private fun scheduleTimeout(messageData: MessageData) {
        if(messageData.notifyType == "sms:nt:meetup_request" && messageData.expiresOn.isNotEmpty()) {
            try {
                // Expects day.month.year followed by 24-hour time and parses in the device's
                // default time zone; a ParseException lands in the catch below.
                val dateFormatter = SimpleDateFormat("dd.MM.yyyy HH:mm")
                val date = dateFormatter.parse(messageData.expiresOn)

                if (date != null && date.time > System.currentTimeMillis()) {
                    val messageBody =
                        "Your mate response times is up. Please select another mate or resend request to the mate."

                    val message = NotificationMessage(
                        "request_timeout_" + messageData.meetupId,
                        date.time,
                        messageBody, titleEn = "Warning",
                        notifyType = "sms:nt:meetup", meetupId = messageData.meetupId,
                        mateId = messageData.mateId)

                    TimeoutScheduler.schedule(message, this)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if(messageData.notifyType == "sms:nt:meetup") {
            TimeoutScheduler.cancel("request_timeout_" + messageData.meetupId, this)
        }
    }
    private fun showNotification(message: RemoteMessage) {
        val iconId = R.drawable.app_logo
        val vibrationPattern = longArrayOf(500, 500, 500, 500, 500)

        var largeIcon: Bitmap? = null
        val draw = resources.getDrawable(R.drawable.app_logo)
        if (draw is BitmapDrawable) {
            largeIcon = draw.bitmap
        }

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // Below API 26 channels do not exist, and the empty id is passed to the builder.
        val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SoulMateApp.ensureNotificationChannel(this)
        } else ""

        val notifyType = message.data["notify_type"] ?: ""
        val accountCode = message.data["account_code"] ?: ""
        val meetupId = message.data["meetup_id"] ?: ""
        val mateId = message.data["mate_id"] ?: ""
        val userId = message.data["user_id"] ?: ""
        val chatId = message.data["chat_id"] ?: ""
        val expiresOn = message.data["expires_on"] ?: ""

        val messageData = MessageData(notifyType, meetupId, accountCode,
            mateId, userId, chatId, expiresOn)
        scheduleTimeout(messageData)

        try {
            // Firebase calls onMessageReceived off the main thread, so the repository update is
            // posted to the main looper.
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                MessageRepository.onMessageReceived(messageData)
            }
        } catch(ex: Exception) {
            ex.printStackTrace()
        }

        // Chat messages for the chat that is open on screen are not shown as notifications
        try {
            // Suppression needs all four conditions: the app is visible, the route contains
            // "board_chat", the type is a chat notification and the chat id equals the one on
            // screen. If the check throws, the notification is still shown.
            if(MainActivity.isInForeground() && NotificationHelper.getCurrentRoute(this).isNotEmpty() &&
                NotificationHelper.getCurrentRoute(this).contains("board_chat") && messageData.notifyType == "sms:nt:chat" &&
                messageData.chatId == NotificationHelper.getCurrentChatId(this)) {
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val notification = message.notification
        val builder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(iconId)
            .setLargeIcon(largeIcon)
            .setAutoCancel(true)
            .setVibrate(vibrationPattern)
            .setPriority(Notification.PRIORITY_HIGH)
            .setLights(Color.BLUE, 1, 1)
            .setSound(defaultSoundUri)
            .setContentTitle(notification?.title)
            .setContentText(notification?.body)

        val pendingIntent = createContentIntent(messageData)
        builder.setContentIntent(pendingIntent)

        // A missing NotificationManager silently drops the notification; otherwise a random id
        // from 0 to Int.MAX_VALUE - 2 keeps each notification separate instead of replacing the
        // previous one.
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

        notificationManager?.notify(Random.nextInt(0, Int.MAX_VALUE - 1), builder.build())
    }

    override fun onMessageReceived(message: RemoteMessage) {
        Log.d("MY_TEST", Gson().toJson(message.data))
        showNotification(message)
    }

    /**
     * The fresh token is passed in directly, whereas MainActivity calls checkAndSendPushToken
     * without one after the "token" preference is saved.
     */
    override fun onNewToken(token: String) {
        Log.d("MY_TEST", "push token received")
        val pushTokenManager = PushTokenManager(this)
        pushTokenManager.checkAndSendPushToken(token)
    }
}
