package base

import com.survicate.surveys.entities.survey.theme.ColorScheme
import com.survicate.surveys.infrastructure.network.SurveyAnswer

/**
 * The survey screen that shows a survey point's fragments: it gives them the theme's colours and
 * takes their validity and their answers.
 */
interface SurveyHost {
    val colorScheme: ColorScheme
    val validationListener: ValidationListener
    val answerRecorder: AnswerRecorder
}

fun interface ValidationListener {
    fun onValidationChanged(isValid: Boolean)
}

fun interface AnswerRecorder {
    fun record(answer: SurveyAnswer)
}

/** The host of a survey fragment: its parent fragment, else its activity. */
internal val androidx.fragment.app.Fragment.surveyHost: SurveyHost
    get() = parentFragment as? SurveyHost ?: requireActivity() as SurveyHost
