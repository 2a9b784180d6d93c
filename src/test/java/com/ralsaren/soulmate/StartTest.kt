/*
 * Checks start-up. The application has made the push channel with high importance, lights and
 * vibration. Starting MainActivity marks it as in the foreground and registers the pref channel's
 * handler. A received message reaches the Dart side as exactly one onMessageReceived call.
 * Stopping the activity clears the foreground flag.
 */
package com.ralsaren.soulmate

import android.app.NotificationManager
import messages.MessageData
import messages.MessageRepository
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @After
    fun tearDown() = forgetDatabase()

    @Test
    fun startsTheAppAndItsMainActivity() {
        val app = RuntimeEnvironment.getApplication() as SoulMateApp
        val channel = app.getSystemService(NotificationManager::class.java)!!
            .getNotificationChannel(app.getString(R.string.push_notification_channel_id))
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)
        assertTrue(channel.shouldShowLights() && channel.shouldVibrate())

        val main = startMainActivity()
        assertTrue(MainActivity.isInForeground())
        assertNotNull(main.dart.handlers[PREF_CHANNEL])
        MessageRepository.onMessageReceived(MessageData("sms:nt:chat", "", "", "", "", "5", ""))
        // single also proves that nothing else was sent to Dart during start-up.
        assertEquals("onMessageReceived", main.dart.sent.single().method)

        main.stop()
        assertFalse(MainActivity.isInForeground())
    }
}
