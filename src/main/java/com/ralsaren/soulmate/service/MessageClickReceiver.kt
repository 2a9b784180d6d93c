/*
 * Handles a tap on a push notification by reading the message fields from the broadcast extras,
 * passing them to NotificationHelper and MessageRepository, then opening MainActivity with the
 * same extras. The extra keys match the ones MessageService writes into the notification's content
 * intent.
 */
package com.ralsaren.soulmate.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.ralsaren.soulmate.MainActivity
import messages.MessageData
import messages.MessageRepository
import notifier.NotificationHelper

class MessageClickReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val accountCode = intent.getStringExtra("account_code")
        val notifyType = intent.getStringExtra("notify_type")
        val meetupId = intent.getStringExtra("meetup_id")
        val mateId = intent.getStringExtra("mate_id")
        val chatId = intent.getStringExtra("chat_id")
        val userId = intent.getStringExtra("user_id")
        val expiresOn = intent.getStringExtra("expires_on")

        Log.d("PUSH_MESSAGE", accountCode.toString())
        Log.d("PUSH_MESSAGE", notifyType.toString())
        Log.d("PUSH_MESSAGE", meetupId.toString())
        Log.d("PUSH_MESSAGE", mateId.toString())
        Log.d("PUSH_MESSAGE", chatId.toString())
        Log.d("PUSH_MESSAGE", userId.toString())
        Log.d("PUSH_MESSAGE", expiresOn.toString())

        // Missing extras become empty strings here, while the raw, possibly null values are what
        // get forwarded to MainActivity below.
        val messageData = MessageData(notifyType ?: "", meetupId ?: "", accountCode ?: "",
                mateId ?: "", userId ?: "", chatId ?: "", expiresOn ?: "")

        NotificationHelper.handleClick(messageData, context)

        try {
            // onReceive already runs on the main thread, so posting defers the repository call
            // until after onReceive returns, which is after startActivity has been issued.
            val handler = Handler(Looper.getMainLooper())
            handler.post {//This method will run on the Main Thread
                MessageRepository.onMessageClicked(messageData)
            }
        } catch(ex: Exception) {
            ex.printStackTrace()
        }

        // Launch the app main activity
        val mainIntent = Intent(context, MainActivity::class.java)
        mainIntent.putExtra("account_code", accountCode)
        mainIntent.putExtra("notify_type", notifyType)
        mainIntent.putExtra("meetup_id", meetupId)
        mainIntent.putExtra("mate_id", mateId)
        mainIntent.putExtra("chat_id", chatId)
        mainIntent.putExtra("user_id", userId)
        mainIntent.putExtra("expires_on", expiresOn)
        // NEW_TASK is needed to start an activity from a receiver's Context, and CLEAR_TOP reuses
        // a running MainActivity and removes any activities above it.
        mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

        Log.d("MESSAGE_DATA", messageData.toString())
        context.startActivity(mainIntent)
    }
}
