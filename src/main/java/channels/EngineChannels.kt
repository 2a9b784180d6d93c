/*
 * Registers itself as a Flutter plugin on an engine and, once attached, answers a method channel
 * whose "save" and "get" calls write and read ref-table values keyed by server id and code through
 * the DAO.
 */
package channels

import com.ralsaren.soulmate.plugins.room.kernel.PluginRoomDatabase
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

/** The Dart side's way into the prefs of the ref table. */
object EngineChannels : FlutterPlugin {
    private const val PREF_CHANNEL = "com.ralsaren.soulmate/pref"

    fun setup(engine: FlutterEngine) {
        engine.plugins.add(this)
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val dao = PluginRoomDatabase.getInstance(binding.applicationContext).getRefDao()
        MethodChannel(binding.binaryMessenger, PREF_CHANNEL).setMethodCallHandler { call, result ->
            val serverId = call.argument<String>("server_id") ?: ""
            when (call.method) {
                "save" -> {
                    dao.save(serverId, call.argument("code"), call.argument("value"))
                    result.success(null)
                }
                "get" -> result.success(dao.get(serverId, call.argument("code")))
                else -> result.notImplemented()
            }
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Clearing the handler on detach stops calls from reaching the DAO after the engine goes.
        MethodChannel(binding.binaryMessenger, PREF_CHANNEL).setMethodCallHandler(null)
    }
}
