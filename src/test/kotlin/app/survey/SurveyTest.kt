package app.survey

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.survey.question.QuestionDateFragment
import com.survicate.surveys.Survey
import com.survicate.surveys.Survicate
import com.survicate.surveys.entities.survey.questions.cta.ButtonCloseCtaSettings
import com.survicate.surveys.entities.survey.questions.cta.ButtonLinkCtaSettings
import com.survicate.surveys.entities.survey.questions.cta.ButtonNextCtaSettings
import com.survicate.surveys.entities.survey.questions.cta.SurveyCtaSurveyPoint
import com.survicate.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.survicate.surveys.entities.survey.theme.MicroColorScheme
import com.survicate.surveys.infrastructure.network.SurveyAnswer
import com.survicate.surveys.presentation.SurveyActivity
import java.util.concurrent.TimeUnit
import net.wellavik.launcher.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubs.StandIns
import testing.AppTest
import ui.cta.MicroCtaSubmitFragment

/**
 * Runs survey screens the way the app opens them: a survey made of points is triggered, the
 * activity it starts is built from the recorded intent, and the fragments in the content and
 * submit slots are inspected. The colour scheme gives each role a distinct colour, so a test can
 * tell which role a text uses. Answers collect in Survicate.answers, which show clears first so
 * each test sees only its own.
 */
class SurveyTest : AppTest() {

    private val scheme = MicroColorScheme(answer = Color.BLUE, accent = Color.YELLOW, text = Color.RED)

    /** The survey is triggered after the app's start initialised the SDK; its screen opens. */
    private fun show(vararg points: Parcelable, hideFooter: Boolean = false): ActivityController<SurveyActivity> {
        Survicate.answers.clear()
        StandIns.triggerSurvey(Survey(points.toList(), scheme, hideFooter))
        // The survey's start is recorded on the application, and that intent is reused to build
        // the activity under Robolectric.
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(SurveyActivity::class.java, intent).setup().also { idleMain() }
    }

    private val SurveyActivity.content get() = supportFragmentManager.findFragmentById(R.id.survey_content)!!
    private val SurveyActivity.submit get() = supportFragmentManager.findFragmentById(R.id.survey_submit) as MicroCtaSubmitFragment

    @Test
    fun `a date question opens a picker, shows the date, answers it and keeps it on recreation`() {
        // A single date question, so one press of Next ends the survey.
        val controller = show(SurveyQuestionSurveyPoint(1, "Wedding date?"))
        var screen = controller.get()
        val question = screen.content as QuestionDateFragment
        val next = screen.findViewById<Button>(R.id.survey_next)
        val input = screen.findViewById<TextView>(R.id.micro_question_date_input)
        // Before a date is picked, Next is disabled and the question gives no answers.
        assertFalse(next.isEnabled)
        assertEquals(emptyList<SurveyAnswer>(), question.getAnswers())
        // The empty input uses the scheme's answer colour.
        assertEquals(Color.BLUE, input.currentTextColor)

        screen.findViewById<ViewGroup>(R.id.micro_question_date_input_container).performClick()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months count from zero, so month 2 is March; the field shows day/month/year
        // and the answer is year-month-day.
        dialog.updateDate(2025, 2, 7)
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        idleMain()
        assertEquals("07/03/2025", input.text.toString())
        assertTrue(next.isEnabled)

        // Recreation keeps both the shown date and the answer, so both must come back from saved
        // state rather than start empty.
        screen = controller.recreate().get()
        idleMain()
        assertEquals("07/03/2025", screen.findViewById<TextView>(R.id.micro_question_date_input).text.toString())
        assertEquals(listOf(SurveyAnswer(c = "2025-03-07")), (screen.content as QuestionDateFragment).getAnswers())

        screen.findViewById<Button>(R.id.survey_next).performClick()
        // With only one point, Next hands over the answer and finishes the activity.
        assertEquals(listOf(SurveyAnswer(c = "2025-03-07")), Survicate.answers)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun `a call to action shows its texts, records the click and opens its link after the delay`() {
        val point = SurveyCtaSurveyPoint(2, "Tell your friends", "It takes a minute", ButtonLinkCtaSettings("https://example.org/share"))
        val screen = show(point).get()
        val title = screen.findViewById<TextView>(R.id.micro_cta_content_title)
        assertEquals("Tell your friends", title.text.toString())
        // The title uses the scheme's text colour.
        assertEquals(Color.RED, title.currentTextColor)
        assertEquals("It takes a minute", screen.findViewById<TextView>(R.id.micro_cta_content_introduction).text.toString())
        val button = screen.findViewById<Button>(R.id.micro_cta_submit_button)
        assertEquals("Open link", button.text.toString())
        assertEquals(Color.BLACK, button.currentTextColor)

        button.performClick()
        // The click is recorded as an answer at once, before the link opens.
        assertEquals(listOf(SurveyAnswer(b = true)), Survicate.answers)
        // Nothing starts within the first 399 ms; one more millisecond, 400 in all, starts the
        // view intent.
        ShadowLooper.idleMainLooper(299 + 100, TimeUnit.MILLISECONDS)
        assertEquals(null, shadowOf(app).peekNextStartedActivity())
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.org/share", opened.dataString)
    }

    @Test
    fun `the button's label follows the settings, a custom text wins, and a blank link opens nothing`() {
        val screen = show(SurveyCtaSurveyPoint(3, null, null, ButtonNextCtaSettings())).get()
        val submit = screen.submit
        // The label follows the settings: Next for a next button, Close when the close text is
        // blank, the custom text when one is given, and Open link when there is no point at all.
        assertEquals("Next", submit.getButtonLabel(SurveyCtaSurveyPoint(3, null, null, ButtonNextCtaSettings())))
        assertEquals("Close", submit.getButtonLabel(SurveyCtaSurveyPoint(3, null, null, ButtonCloseCtaSettings(" "))))
        assertEquals("Done", submit.getButtonLabel(SurveyCtaSurveyPoint(3, null, null, ButtonCloseCtaSettings("Done"))))
        assertEquals("Open link", submit.getButtonLabel(null))
        // A blank link opens nothing; a full second later no activity has started.
        submit.handleLinkClick(SurveyCtaSurveyPoint(3, null, null, ButtonLinkCtaSettings(" ")), false)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(null, shadowOf(app).peekNextStartedActivity())
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun `on tablets the button wraps its text when the footer is hidden`() {
        val screen = show(SurveyCtaSurveyPoint(4, "t", "d", ButtonNextCtaSettings()), hideFooter = true).get()
        val params = screen.findViewById<Button>(R.id.micro_cta_submit_button).layoutParams as ConstraintLayout.LayoutParams
        // With the footer hidden, the button wraps its text but stays constrained by the layout.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, params.width)
        assertTrue(params.constrainedWidth)
    }
}
