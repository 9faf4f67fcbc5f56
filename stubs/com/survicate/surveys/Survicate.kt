// STAND-IN for the Survicate SDK (not served): its entry point. It keeps the survey that is shown and
// the answers that the SDK would send; there is no network and no workspace, a test triggers a survey.
package com.survicate.surveys

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.survicate.surveys.entities.survey.theme.MicroColorScheme
import com.survicate.surveys.infrastructure.network.SurveyAnswer
import com.survicate.surveys.presentation.SurveyActivity
import java.util.concurrent.CopyOnWriteArrayList

object Survicate {

    private var context: Context? = null

    /** The survey being shown, null when none is. */
    var activeSurvey: Survey? = null
        internal set

    /** The answers given, in order (the SDK would send them). */
    val answers: MutableList<SurveyAnswer> = CopyOnWriteArrayList()

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /** Shows [survey] in the survey screen, as the SDK does when a survey's trigger is met; needs init. */
    internal fun show(survey: Survey) {
        val context = checkNotNull(context) { "Survicate is not initialised" }
        activeSurvey = survey
        context.startActivity(Intent(context, SurveyActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/** A survey: its points (questions and calls to action) in order, in the "micro" theme. */
class Survey(val points: List<Parcelable>, val colorScheme: MicroColorScheme, val hideFooter: Boolean = false)
