/*
 * Holds the fields of one push message, all as strings.
 */
package messages

data class MessageData(
    val notifyType: String,
    val meetupId: String,
    val accountCode: String,
    val mateId: String,
    val userId: String,
    val chatId: String,
    val expiresOn: String,
)
