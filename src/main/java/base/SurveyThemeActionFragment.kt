package base

import com.survicate.surveys.entities.survey.theme.ColorScheme

/** A survey fragment whose control records an answer. */
abstract class SurveyThemeActionFragment<T : ColorScheme> : SurveyThemeBaseType<T>() {

    val answerRecorder: AnswerRecorder
        get() = surveyHost.answerRecorder
}
