package notifier

import android.content.Context
import com.google.gson.Gson
import com.ralsaren.soulmate.plugins.room.kernel.PluginRoomDatabase
import messages.MessageData

/** The prefs that notifications read and write, in the ref table under server_id "". */
object NotificationHelper {

    private fun get(context: Context, code: String): String? =
        PluginRoomDatabase.getInstance(context).getRefDao().get("", code)

    private fun save(context: Context, code: String, value: String) =
        PluginRoomDatabase.getInstance(context).getRefDao().save("", code, value)

    fun getAccountCode(context: Context): String? = get(context, "token")

    fun getCurrentRoute(context: Context): String = get(context, "current_route") ?: ""

    fun getCurrentChatId(context: Context): String = get(context, "current_chat_id") ?: ""

    fun savePushToken(pushToken: String, context: Context) = save(context, "push_token", pushToken)

    fun isPushTokenSaved(context: Context, pushToken: String): Boolean = get(context, "push_token") == pushToken

    /** Keeps the tapped message for the Dart side to read when it starts. */
    fun handleClick(messageData: MessageData, context: Context) =
        save(context, "clicked_message", Gson().toJson(messageData))
}
