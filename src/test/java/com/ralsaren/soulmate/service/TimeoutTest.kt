/*
 * Tests meetup request timeouts. A meetup_request push keeps a request_timeout_ entry for its
 * meetup, due at its expires_on time, and the one alarm is set for the earliest entry. When the
 * alarm fires, the due notifications are shown and removed and the alarm is cleared. One whose
 * English texts are empty shows its Russian title and text, and tapping the timeout opens
 * MainActivity as a meetup push. A later meetup push cancels that meetup's timeout. Past or
 * unparsable times are not kept, and the boot broadcast sets the alarm again.
 */
package com.ralsaren.soulmate.service

import android.app.AlarmManager
import android.content.Intent
import com.ralsaren.soulmate.*
import notifier.TimeoutScheduler
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class TimeoutTest {
    private val app = RuntimeEnvironment.getApplication()
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val scheduled get() = TimeoutScheduler.getScheduledNotifications(app)

    @After
    fun tearDown() = forgetDatabase()

    /**
     * expires_on is now plus the given hours, at minute precision; negative hours give a past
     * time.
     */
    private fun push(type: String, meetupId: String, hours: Int = 0) = push(mapOf("notify_type" to type, "meetup_id" to meetupId,
        "expires_on" to SimpleDateFormat("dd.MM.yyyy HH:mm").format(Date(System.currentTimeMillis() + hours * 3_600_000L))))

    @Test
    fun anUnansweredMeetupRequestTimesOut() {
        push("sms:nt:meetup_request", "7", 2)
        assertEquals(scheduled.single().showTimeInMillisecond, alarms.nextScheduledAlarm!!.triggerAtTime)

        // The request's time passes and its alarm goes off.
        TimeoutScheduler.schedule(scheduled.single().copy(showTimeInMillisecond = System.currentTimeMillis()), app)
        // A copy of the due entry under id "ru" stays beside the first, since schedule replaces
        // only equal ids.
        TimeoutScheduler.schedule(scheduled.single().copy(id = "ru", messageEn = "", titleEn = "", titleRu = "Внимание", messageRu = "Время вышло"), app)
        // Firing the alarm's PendingIntent by hand stands for the time passing.
        alarms.nextScheduledAlarm!!.operation!!.send()
        idle()
        // Waits on an empty task sent to the receiver's executor before checking what was shown.
        LocalNotificationSchedulerReceiver.executor.submit {}.get()

        val warning = shown().single { it.text("android.title") == "Warning" }
        assertTrue(warning.text().startsWith("Your mate response times is up"))
        assertEquals("Время вышло", shown().single { it.text("android.title") == "Внимание" }.text())
        assertTrue(scheduled.isEmpty())
        // With both entries shown and removed, update finds no show time and cancels the alarm.
        assertNull(alarms.nextScheduledAlarm)

        warning.contentIntent.send()
        idle()
        val tap = shadowOf(app).nextStartedActivity
        // The timeout's tap carries meetup 7 as a plain meetup notification.
        assertEquals("sms:nt:meetup", tap.getStringExtra("notify_type"))
        assertEquals("7", tap.getStringExtra("meetup_id"))
    }

    @Test
    fun anAnsweredRequestIsCancelledAndOnlyFutureRequestsAreScheduled() {
        push("sms:nt:meetup_request", "7", 2)
        push("sms:nt:meetup_request", "9", 1)
        push("sms:nt:meetup_request", "11", -1)
        push(mapOf("notify_type" to "sms:nt:meetup_request", "meetup_id" to "12", "expires_on" to "tomorrow"))
        // Meetup 11 is an hour past and 12's expires_on doesn't parse, so neither is kept. The
        // order is push order because schedule appends.
        assertEquals(listOf("request_timeout_7", "request_timeout_9"), scheduled.map { it.id })
        // Meetup 9, due in one hour, is earlier than 7's two hours, so the alarm takes
        // scheduled[1]'s time.
        assertEquals(scheduled[1].showTimeInMillisecond, alarms.nextScheduledAlarm!!.triggerAtTime)

        push("sms:nt:meetup", "9")
        // The meetup push for 9 cancels its timeout, so the alarm moves to meetup 7.
        assertEquals(scheduled.single().showTimeInMillisecond, alarms.nextScheduledAlarm!!.triggerAtTime)

        // Reading the alarm took it off, as a restart does; the boot broadcast sets it again.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        // The safe call makes a missing alarm fail as a mismatch with null rather than throwing.
        assertEquals(scheduled.single().showTimeInMillisecond, alarms.nextScheduledAlarm?.triggerAtTime)
    }
}
