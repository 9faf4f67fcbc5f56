// STAND-IN for the Survicate SDK (not served): its survey screen. It shows the active survey's points
// one by one through the app's fragments (question date, call-to-action content and submit), gives
// them the theme and records their answers; a question goes on with "Next", a call to action with
// its own button. After the last point the survey ends.
package com.survicate.surveys.presentation

import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.survey.question.QuestionDateFragment
import base.AnswerRecorder
import base.QuestionFragment
import base.SurveyHost
import base.ValidationListener
import com.survicate.surveys.Survey
import com.survicate.surveys.Survicate
import com.survicate.surveys.entities.survey.questions.cta.ButtonCloseCtaSettings
import com.survicate.surveys.entities.survey.questions.cta.SurveyCtaSurveyPoint
import com.survicate.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.survicate.surveys.entities.survey.theme.ColorScheme
import net.wellavik.launcher.R
import ui.cta.MicroCtaContentFragment
import ui.cta.MicroCtaSubmitFragment

class SurveyActivity : AppCompatActivity(), SurveyHost {

    private lateinit var survey: Survey
    private lateinit var next: Button
    private var index = 0

    override val colorScheme: ColorScheme get() = survey.colorScheme

    override val validationListener = ValidationListener { next.isEnabled = it }

    override val answerRecorder = AnswerRecorder { answer ->
        Survicate.answers.add(answer)
        val point = survey.points[index]
        if (point is SurveyCtaSurveyPoint && point.ctaSettings is ButtonCloseCtaSettings) end() else advance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        survey = Survicate.activeSurvey ?: return finish()
        index = savedInstanceState?.getInt(INDEX) ?: 0
        next = Button(this).apply {
            id = R.id.survey_next
            setText(R.string.survey_next)
            setOnClickListener { onNext() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(FrameLayout(context).apply { id = R.id.survey_content })
            addView(FrameLayout(context).apply { id = R.id.survey_submit })
            addView(next)
        })
        if (savedInstanceState == null) showPoint() else showNext()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(INDEX, index)
    }

    private fun showPoint() {
        val transaction = supportFragmentManager.beginTransaction()
        when (val point = survey.points[index]) {
            is SurveyQuestionSurveyPoint -> {
                transaction.replace(R.id.survey_content, QuestionDateFragment.Factory.newInstance(point))
                supportFragmentManager.findFragmentById(R.id.survey_submit)?.let { transaction.remove(it) }
            }
            is SurveyCtaSurveyPoint -> {
                transaction.replace(R.id.survey_content, MicroCtaContentFragment.Factory.newInstance(point))
                transaction.replace(R.id.survey_submit, MicroCtaSubmitFragment.Factory.newInstance(point, survey.hideFooter))
            }
        }
        transaction.commit()
        showNext()
    }

    /** Questions go on with "Next"; calls to action have their own button. */
    private fun showNext() {
        next.visibility = if (survey.points[index] is SurveyQuestionSurveyPoint) android.view.View.VISIBLE else android.view.View.GONE
    }

    private fun onNext() {
        val question = supportFragmentManager.findFragmentById(R.id.survey_content) as QuestionFragment<*>
        Survicate.answers.addAll(question.getAnswers())
        advance()
    }

    private fun advance() {
        if (++index < survey.points.size) showPoint() else end()
    }

    private fun end() {
        Survicate.activeSurvey = null
        finish()
    }

    private companion object {
        const val INDEX = "index"
    }
}
