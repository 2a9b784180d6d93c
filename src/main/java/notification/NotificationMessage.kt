/*
 * Holds one parsed notification payload, with English and Russian title and message texts and
 * optional account, meetup and mate identifiers.
 */
package notification

import com.google.gson.annotations.SerializedName

/**
 * Only id is required; Gson can leave a field null when it is missing from the JSON, even though a
 * default is declared here.
 */
data class NotificationMessage(
  @SerializedName("id") val id: String,
  @SerializedName("show_time_in_millisecond") val showTimeInMillisecond: Long? = 0,
  @SerializedName("message_en") val messageEn: String? = "",
  @SerializedName("message_ru") val messageRu: String? = "",
  @SerializedName("title_en") val titleEn: String? = "",
  @SerializedName("title_ru") val titleRu: String? = "",
  @SerializedName("account_code") val accountCode: String? = "",
  @SerializedName("notify_type") val notifyType: String? = "",
  @SerializedName("meetup_id") val meetupId: String? = "",
  @SerializedName("mate_id") val mateId: String? = "",
)
