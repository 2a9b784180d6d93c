/*
 * Hosts the Flutter UI and attaches engine channels and the message repository to each new engine.
 * It tracks whether the app is visible through a static flag that other classes read. It also
 * listens for saves of the "token" preference and then asks PushTokenManager to check and send the
 * push token.
 */
package com.ralsaren.soulmate

import android.os.Bundle
import channels.EngineChannels
import com.ralsaren.soulmate.plugins.room.kernel.PluginRoomDatabase
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant
import messages.MessageRepository
import prefs.PrefChangeEvent
import prefs.PrefListener
import push.PushTokenManager

class MainActivity : FlutterActivity(), PrefListener {

    companion object {
        /**
         * Shared across the process and true between onStart and onStop, so the message service
         * can tell whether the UI is visible.
         */
        private var foreground: Boolean = false

        fun isInForeground(): Boolean {
            return foreground
        }
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)

        EngineChannels.setup(flutterEngine)
        MessageRepository.attach(flutterEngine)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val db = PluginRoomDatabase.getInstance(this)
        db.getRefDao().addListener("token", this)
    }

    override fun onStart() {
        super.onStart()
        foreground = true
    }

    override fun onStop() {
        super.onStop()
        foreground = false
    }

    override fun onPrefSaved(value: PrefChangeEvent) {
        println("Pref.onSave: ${value.key}")
        if (value.key == "token") {
            val pushTokenManager = PushTokenManager(this)
            pushTokenManager.checkAndSendPushToken()
        }
    }
}
