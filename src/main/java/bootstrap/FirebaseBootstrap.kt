/*
 * Starts the default Firebase app from a context through one static call.
 */
package bootstrap

import android.content.Context
import com.google.firebase.FirebaseApp

object FirebaseBootstrap {

    @JvmStatic
    fun initialize(context: Context) {
        FirebaseApp.initializeApp(context)
    }
}
