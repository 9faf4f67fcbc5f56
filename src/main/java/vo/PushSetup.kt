package vo

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging

/** Turns on push registration; without a configured FirebaseApp there is no push and it does nothing. */
object PushSetup {

    fun setup(context: Context) {
        if (FirebaseApp.getApps(context).isEmpty()) return
        FirebaseMessaging.getInstance().isAutoInitEnabled = true
    }
}
