/*
 * Forwards received and tapped push messages to Dart over one method channel, turning each message
 * into a map keyed by snake_case names.
 */
package messages

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

/** Hands push messages and taps on them to the Dart side. */
object MessageRepository {
    /**
     * Stays null until attach runs, and the safe call in send silently drops messages sent before
     * then.
     */
    private var channel: MethodChannel? = null

    fun attach(engine: FlutterEngine) {
        // A later attach replaces the channel, so messages go to the newest engine.
        channel = MethodChannel(engine.dartExecutor, "com.ralsaren.soulmate/messages")
    }

    fun onMessageReceived(messageData: MessageData) = send("onMessageReceived", messageData)

    fun onMessageClicked(messageData: MessageData) = send("onMessageClicked", messageData)

    private fun send(method: String, messageData: MessageData) {
        channel?.invokeMethod(method, mapOf(
            "notify_type" to messageData.notifyType,
            "meetup_id" to messageData.meetupId,
            "account_code" to messageData.accountCode,
            "mate_id" to messageData.mateId,
            "user_id" to messageData.userId,
            "chat_id" to messageData.chatId,
            "expires_on" to messageData.expiresOn))
    }
}
