package xb0

import android.content.Context
import com.survicate.surveys.Survicate

/**
 * Starts the in-app surveys: the survey SDK (Survicate, a stand-in here) shows a survey in its own
 * screen when one is triggered.
 */
class SurveyManager(private val context: Context) {

    var isStarted = false
        private set

    fun init() {
        Survicate.init(context)
        isStarted = true
    }
}
