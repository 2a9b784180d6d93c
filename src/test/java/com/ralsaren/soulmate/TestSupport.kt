package com.ralsaren.soulmate

import com.ralsaren.soulmate.plugins.room.kernel.PluginRoomDatabase
import io.flutter.plugin.common.BinaryMessenger
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

const val PREF_CHANNEL = "com.ralsaren.soulmate/pref"

/** Each test gets a new data directory: forget the database that the last one opened. */
fun forgetDatabase() {
    PluginRoomDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
}

fun startMainActivity(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()

val ActivityController<MainActivity>.dart: BinaryMessenger get() = get().flutterEngine!!.dartExecutor
