package notification

import com.google.gson.annotations.SerializedName as c_2

data class NotificationMessage(
  @c_2("id") val id: String,
  @c_2("show_time_in_millisecond") val showTimeInMillisecond: Long? = 0,
  @c_2("message_en") val messageEn: String? = "",
  @c_2("message_ru") val messageRu: String? = "",
  @c_2("title_en") val titleEn: String? = "",
  @c_2("title_ru") val titleRu: String? = "",
  @c_2("account_code") val accountCode: String? = "",
  @c_2("notify_type") val notifyType: String? = "",
  @c_2("meetup_id") val meetupId: String? = "",
  @c_2("mate_id") val mateId: String? = "",
)
