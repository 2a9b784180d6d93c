/*
 * Shared helpers for the Robolectric tests. They start MainActivity and reach its Dart messenger,
 * save prefs as the Dart side does, and read prefs straight from the ref DAO under the empty
 * server_id. They also hand pushes to the message service and list the notifications shown.
 * savePref and push call idle, so work posted to the main looper has run when they return.
 */
package com.ralsaren.soulmate

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import com.ralsaren.soulmate.plugins.room.kernel.PluginRoomDatabase
import com.ralsaren.soulmate.service.MessageService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

const val PREF_CHANNEL = "com.ralsaren.soulmate/pref"

/** Each test gets a new data directory: forget the database that the last one opened. */
fun forgetDatabase() {
    // Clears the static instance field by reflection, so the next getInstance builds a new
    // database. This needs a field of exactly that name.
    PluginRoomDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
}

fun startMainActivity(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()

/**
 * The engine is made in the activity's onCreate, so this needs an activity that has been created.
 */
val ActivityController<MainActivity>.dart get() = get().flutterEngine!!.dartExecutor

fun ActivityController<MainActivity>.savePref(code: String, value: String) =
    dart.invokeFromDart(PREF_CHANNEL, "save", mapOf("code" to code, "value" to value)).also { idle() }

fun pref(code: String): String? = PluginRoomDatabase.getInstance(RuntimeEnvironment.getApplication()).getRefDao().get("", code)

fun push(data: Map<String, String>, title: String = "SoulMate", body: String = "") {
    // setupService creates the service and runs its onCreate, and the message then goes straight
    // to onMessageReceived.
    Robolectric.setupService(MessageService::class.java).onMessageReceived(RemoteMessage(data, title, body))
    idle()
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun shown(): List<Notification> =
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications

/**
 * A missing extra gives the string "null" here, not null.
 */
fun Notification.text(field: String = Notification.EXTRA_TEXT) = extras.getCharSequence(field).toString()

/**
 * Polls every 20 ms for up to 5 s. It returns without failing when the time runs out.
 */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5_000
    while (!condition() && System.currentTimeMillis() < end) Thread.sleep(20)
}
