/*
 * Tests how pushes become notifications and Dart calls while MainActivity runs. Each push shows a
 * notification on the push channel with its title and body. It also reaches Dart as
 * onMessageReceived with its data plus an empty expires_on. Tapping one starts MainActivity with
 * the message's fields as extras, tells Dart and keeps the message as the clicked_message pref. A
 * chat push for the chat open on screen reaches Dart but shows nothing.
 */
package com.ralsaren.soulmate.service

import com.ralsaren.soulmate.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    /**
     * Started while the test instance is built, so each test runs with the activity up and its
     * messenger recording Dart calls.
     */
    private val main = startMainActivity()

    @After
    fun tearDown() = forgetDatabase()

    private fun data(type: String, id: String) = mapOf("notify_type" to type, "account_code" to "ACC-1",
        "meetup_id" to "m$id", "mate_id" to "mate$id", "user_id" to "u$id", "chat_id" to "c$id")

    private fun pushTwo() {
        push(data("sms:nt:meetup", "1"), "Meetup", "Ann accepted")
        push(data("sms:nt:meetup", "2"), "Meetup", "Bob declined")
    }

    @Test
    fun pushesBecomeNotificationsAndReachTheDartSide() {
        pushTwo()
        assertEquals(setOf("Ann accepted", "Bob declined"), shown().map { it.text() }.toSet())
        assertTrue(shown().all { it.channelId == "soulmate_push" && it.text("android.title") == "Meetup" })
        // Data without expires_on reaches Dart with it added as an empty string, in arrival order.
        assertEquals(listOf("1", "2").map { data("sms:nt:meetup", it) + ("expires_on" to "") },
            main.dart.sent.filter { it.method == "onMessageReceived" }.map { it.arguments })
    }

    @Test
    fun tappingANotificationOpensTheAppWithItsMessage() {
        pushTwo()
        shown().single { it.text() == "Ann accepted" }.contentIntent.send()
        idle()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals("m1", started.getStringExtra("meetup_id"))
        assertEquals("m1", (main.dart.sent.last().arguments as Map<*, *>)["meetup_id"])
        // handleClick stores the MessageData as Gson JSON, so the stored text has the meetupId
        // field.
        assertTrue(pref("clicked_message")!!.contains("\"meetupId\":\"m1\""))
    }

    @Test
    fun aChatOpenOnScreenIsNotNotified() {
        // These are the route and chat id that NotificationHelper reads, placing the user in chat
        // c1.
        main.savePref("current_route", "/board_chat")
        main.savePref("current_chat_id", "c1")
        push(data("sms:nt:chat", "1"), "Ann", "Hi")
        push(data("sms:nt:chat", "2"), "Bob", "Hello")

        // Only c2's push is shown, yet both reached Dart: the two sent calls are the two pushes,
        // and the pref saves sent nothing.
        assertEquals(listOf("Hello"), shown().map { it.text() })
        assertEquals(2, main.dart.sent.size)
    }
}
