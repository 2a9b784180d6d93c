package push

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import o5.i_2
import util.NotificationHelper
import za.b_2
import za.d_2
import za.t_2

class PushTokenManager(val context: Context) {

  fun checkAndSendPushToken(pushToken: String = "") {
    Log.d("MY_TEST", "checkAndSendPushToken")
    if (TextUtils.isEmpty(pushToken)) {
      FirebaseMessaging.l().o().c(::onTokenFetched)
    } else {
      Log.d("MY_TEST", "Send newToken To Server: $pushToken")
      val accountCode = NotificationHelper.getAccountCode(context)
      if (!accountCode.isNullOrEmpty()) {
        ApiService.getApi().savePushToken(accountCode, pushToken)
          .T(object : d_2<String> {
            override fun a(call: b_2<String>, response: t_2<String>) {
              if (response.e()) {
                Log.d("MY_TEST", "Success send to server")
                NotificationHelper.savePushToken(pushToken, context)
              } else {
                response.d()?.E()?.let {
                  Log.d("MY_TEST", "Error body message($it)")
                }
              }
            }

            override fun b(call: b_2<String>, t: Throwable) {
              t.printStackTrace()
            }
          })
      }
    }
  }

  private fun onTokenFetched(task: i_2<String>) {
    if (task.r()) {
      task.n()?.let { newToken ->
        Log.d("MY_TEST", "isSuccessful getting newToken Token:$newToken")
        if (!NotificationHelper.isPushTokenSaved(context, newToken)) {
          checkAndSendPushToken(newToken)
        }
      }
    } else {
      task.m()?.printStackTrace()
    }
  }
}
