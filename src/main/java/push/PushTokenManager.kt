/*
 * Sends the device's Firebase push token to the server and remembers it locally once the server
 * accepts it. When no token is given, it fetches one asynchronously, and onTokenFetched calls back
 * into checkAndSendPushToken only for a token that is not already saved. The POST uses the stored
 * account code as its token header.
 */
package push

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import com.google.android.gms.tasks.Task
import notifier.NotificationHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PushTokenManager(val context: Context) {

  fun checkAndSendPushToken(pushToken: String = "") {
    Log.d("MY_TEST", "checkAndSendPushToken")
    if (TextUtils.isEmpty(pushToken)) {
      FirebaseMessaging.getInstance().token.addOnCompleteListener(::onTokenFetched)
    } else {
      Log.d("MY_TEST", "Send newToken To Server: $pushToken")
      val accountCode = NotificationHelper.getAccountCode(context)
      // With no account code nothing is sent or saved, so a later call sends the token again.
      if (!accountCode.isNullOrEmpty()) {
        ApiService.getApi().savePushToken(accountCode, pushToken)
          .enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
              if (response.isSuccessful) {
                Log.d("MY_TEST", "Success send to server")
                // The token is marked as saved only after a successful response, so failed or
                // rejected sends are tried again on later checks.
                NotificationHelper.savePushToken(pushToken, context)
              } else {
                response.errorBody()?.string()?.let {
                  Log.d("MY_TEST", "Error body message($it)")
                }
              }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
              t.printStackTrace()
            }
          })
      }
    }
  }

  private fun onTokenFetched(task: Task<String>) {
    if (task.isSuccessful) {
      // A successful task with a null result does nothing.
      task.result?.let { newToken ->
        Log.d("MY_TEST", "isSuccessful getting newToken Token:$newToken")
        if (!NotificationHelper.isPushTokenSaved(context, newToken)) {
          checkAndSendPushToken(newToken)
        }
      }
    } else {
      task.exception?.printStackTrace()
    }
  }
}
