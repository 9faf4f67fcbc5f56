/*
 * Uses activity lifecycle callbacks to find when the app goes to the background and reports the
 * session. Resumed activities are added to startedActivities and stopped ones removed. When the
 * list empties and the user has an idCustomUser, it sends a session report on an IO coroutine.
 * sessionStart is set at the first resume into an empty list and cleared after each report.
 * sessionSent makes every report after the first carry isAutoClosed 1.
 */
package net.wellavik.launcher.utils

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import java.util.Date
import java.util.concurrent.TimeUnit.MILLISECONDS
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import services.ServiceUtils
import timber.log.Timber
import user.UserProvider

class UserSessionTracker(
    private val userProvider: UserProvider
) : Application.ActivityLifecycleCallbacks, KoinComponent {

    private val trackingApi: ServiceUtils by inject()

    private val preferences: PreferencesProvider by inject()

    /**
     * Null between a report and the next first resume. It is only cleared when a report is sent,
     * so a stop without an idCustomUser keeps the old start.
     */
    private var sessionStart: Date? = null
    /**
     * False until the first report. After that it stays true for the tracker's lifetime.
     */
    private var sessionSent = false
    /**
     * Holds references to activities from resume until stop. Removal happens on stop, not on
     * pause.
     */
    val startedActivities = mutableListOf<Activity>()

    override fun onActivityPaused(activity: Activity) {
        // Do nothing
    }

    override fun onActivityStarted(activity: Activity) {
        // Do nothing
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Do nothing
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // Do nothing
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Do nothing
    }

    override fun onActivityResumed(activity: Activity) {
        Timber.tag("LauncherUsersAndroid").d("onActivityResumed: %s", activity.localClassName)

        // Both checks are needed. A start kept from an earlier session with no report is not
        // reset, so the next report spans both sessions.
        if (startedActivities.isEmpty() && sessionStart == null) {
            sessionStart = Date()
        }
        // An activity is listed once, however often it resumes before it stops.
        if (activity !in startedActivities) startedActivities.add(activity)
        Timber.tag("LauncherUsersAndroid").d("onActivityResumed: %d", startedActivities.size)
    }

    override fun onActivityStopped(activity: Activity) {
        Timber.tag("LauncherUsersAndroid").d("onActivityStopped: %s", activity.localClassName)

        if (startedActivities.isNotEmpty()) {

            // The loop only confirms the activity is present, and remove then drops its first
            // occurrence. An activity stopped without having been recorded leaves the list
            // unchanged.
            for (i in startedActivities.indices) {
                if (startedActivities[i] == activity) {
                    startedActivities.remove(activity)
                    break
                }
            }
            Timber.tag("LauncherUsersAndroid").d("onActivityStopped: %d", startedActivities.size)

            if (startedActivities.isEmpty()) {
                // Without an idCustomUser at stop time nothing is sent, and sessionStart and
                // sessionSent stay as they were.
                if (userProvider.getUser().idCustomUser != null) {
                    Timber.tag("LauncherUsersAndroid").d("Track app session: App Goes To Background")
                    // The token is read before launching, so the report carries the token held at
                    // stop time.
                    val authorization = preferences.getString(
                        key = "sharedPreferencesToken"
                    )
                    // Captured here because sessionStart and sessionSent change right after launching
                    val sessionStartDate = sessionStart
                    // The first report sends 0 and every later one sends 1.
                    val autoClosed = if (sessionSent) 1 else 0
                    // A fresh scope per report, tied to no lifecycle, so reports from quick
                    // background switches can run at the same time.
                    CoroutineScope(Dispatchers.IO).launch {
                        // A non-numeric userId makes parseInt throw, and the error is only logged.
                        // The user is read when this block runs, not when it is launched. Times are
                        // whole seconds, so 90_500 ms becomes 90. A null start sends the current
                        // time for both dates.
                        kotlin.runCatching {
                            trackingApi.getService()
                                .trackAppSession(
                                    token = authorization,
                                    appVersion = "8.25.3",
                                    idFacebook = userProvider.getUser().idCustomUser,
                                    isAutoClosed = autoClosed,
                                    platform = "Android",
                                    deviceOS = Build.VERSION.RELEASE,
                                    deviceBrand = Build.MANUFACTURER,
                                    deviceModel = Build.MODEL,
                                    idUser = Integer.parseInt(userProvider.getUser().userId),
                                    startDate = (MILLISECONDS.toSeconds(
                                        sessionStartDate?.time ?: Date().time
                                    )),
                                    endDate = (MILLISECONDS.toSeconds(
                                        Date().time
                                    ))
                                )
                            Timber.tag("LauncherUsersAndroid").i("trackAppSession success")
                        }.onFailure { err ->
                            Timber.tag("LauncherUsersAndroid").e(err, "trackAppSession failure")
                        }
                    }
                    sessionStart = null
                    // Set after launching, so the report just launched already captured the
                    // earlier value in autoClosed.
                    sessionSent = true
                }
            }
        }
    }
}
