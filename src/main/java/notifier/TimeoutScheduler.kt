/*
 * Keeps a JSON list of pending local notifications in private shared preferences and keeps one
 * alarm set for the earliest show time among them. Every public change goes through update:
 * schedule, cancel, scheduleNext and rearm. update reads the list, applies the change, writes it
 * back and then works out the alarm again, so the alarm follows the stored list.
 */
package notifier

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralsaren.soulmate.service.LocalNotificationSchedulerReceiver
import notification.NotificationMessage

/** Keeps the local notifications to show later, with one alarm at the earliest of them. */
object TimeoutScheduler {
    private const val KEY = "scheduled_notifications"

    private fun prefs(context: Context) = context.getSharedPreferences("timeout_scheduler", Context.MODE_PRIVATE)

    fun getScheduledNotifications(context: Context): MutableList<NotificationMessage> {
        val json = prefs(context).getString(KEY, null) ?: return mutableListOf()
        return Gson().fromJson(json, object : TypeToken<MutableList<NotificationMessage>>() {}.type)
    }

    /**
     * Any entry with the same id is removed first, so scheduling an id again replaces it instead
     * of adding a second entry.
     */
    fun schedule(message: NotificationMessage, context: Context) = update(context) { list ->
        list.removeAll { it.id == message.id }
        list.add(message)
    }

    fun cancel(id: String, context: Context) = update(context) { list -> list.removeAll { it.id == id } }

    /** Drops the notification that was shown and arms the alarm for the next one. */
    fun scheduleNext(shown: NotificationMessage, context: Context) = cancel(shown.id, context)

    /** Sets the alarm again after a restart, which clears it. */
    fun rearm(context: Context) = update(context) {}

    @Synchronized
    private fun update(context: Context, change: (MutableList<NotificationMessage>) -> Unit) {
        val list = getScheduledNotifications(context)
        change(list)
        prefs(context).edit().putString(KEY, Gson().toJson(list)).apply()

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Request code 0 and the same receiver Intent give the same PendingIntent each time. So
        // set replaces the earlier alarm, and cancel removes it.
        val alarm = PendingIntent.getBroadcast(context, 0,
            Intent(context, LocalNotificationSchedulerReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // Entries without a show time stay stored but don't count here. For example, times 5000,
        // null and 3000 arm the alarm at 3000, and an empty list cancels it.
        val next = list.mapNotNull { it.showTimeInMillisecond }.minOrNull()
        if (next == null) {
            alarmManager.cancel(alarm)
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, next, alarm)
        }
    }
}
