/*
 * Asks one survey question by letting the user pick a date in a platform DatePickerDialog, and
 * reports the pick as a single formatted answer. onInitView builds the date-set listener before it
 * creates the dialog, so the dialog is built with that callback. Each pick then passes through
 * onDateSet to updateDateText, which stores selectedDate, refreshes the label and tells
 * validationListener whether an answer exists. bindViews has to assign the lateinit views before
 * onInitView or applyColorScheme run. selectedDate and the dialog's own state are saved in
 * onSaveInstanceState and read back in onInitView.
 */
package app.survey.question

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import base.QuestionFragment
import colors.ColorUtils
import com.survicate.surveys.entities.colors.MicroColorControlOpacity
import com.survicate.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.survicate.surveys.entities.survey.theme.MicroColorScheme
import com.survicate.surveys.infrastructure.network.SurveyAnswer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import base.SafeClickListener
import res.R

class QuestionDateFragment : QuestionFragment<MicroColorScheme>() {

    /**
     * Stays null until a pick or a restored date sets it, and getAnswers returns an empty list
     * while it is null.
     */
    private var selectedDate: Date? = null
    private var datePickerDialog: DatePickerDialog? = null
    private var onDateSetListener: DatePickerDialog.OnDateSetListener? = null

    private lateinit var inputContainer: View
    private lateinit var inputTextView: TextView

    private fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // The instance starts at the current moment and only year, month and day change, so
        // today's time of day is kept. monthOfYear is zero-based as Calendar expects, so 5 March
        // arrives as 2.
        val calendar = Calendar.getInstance().apply { set(year, monthOfYear, dayOfMonth) }
        updateDateText(calendar.time)
    }

    private fun updateDateText(date: Date?) {
        // Validation is reported before the null check. A call with null marks the question
        // unanswered but leaves an earlier selectedDate in place.
        validationListener.onValidationChanged(date != null)
        if (date == null) return
        selectedDate = date
        Calendar.getInstance().apply {
            time = date
            // The month gets +1 to undo Calendar's zero-based month, so a March date is shown as
            // 3, passed in day, month, year order.
            inputTextView.text = getString(
                    R.string.date_display_format,
                    get(Calendar.DAY_OF_MONTH),
                    get(Calendar.MONTH) + 1,
                    get(Calendar.YEAR)
                )
        }
    }

    private fun createDatePickerDialog(date: Date?) {
        val calendar = Calendar.getInstance()
        if (date != null) calendar.time = date
        // With no attached context no dialog is built, and a tap on the container then does
        // nothing.
        context?.let {
            datePickerDialog = DatePickerDialog(
                it,
                R.style.DatePickerDialogTheme,
                onDateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
        }
    }

    private fun restoreDialogState(datePickerState: Bundle?) {
        // The dialog must already exist for this to work, which is why onInitView calls it last.
        if (datePickerState != null) datePickerDialog?.onRestoreInstanceState(datePickerState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_micro_question_date, container, false)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        inputContainer.setOnClickListener(object : SafeClickListener() {
            override fun onClick(v: View) {
                datePickerDialog?.show()
            }
        })
        onDateSetListener =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                onDateSet(view, year, monthOfYear, dayOfMonth)
            }
        // as? gives null both when the key is missing and when the stored value is not a Date.
        val date = savedInstanceState?.getSerializable(SELECTED_DATE) as? Date
        createDatePickerDialog(date)
        updateDateText(date)
        restoreDialogState(savedInstanceState?.getBundle(INTERNAL_STATE))
    }

    override fun bindViews(view: View) {
        inputContainer = view.findViewById(R.id.micro_question_date_input_container)
        inputTextView = view.findViewById(R.id.micro_question_date_input)
    }

    @SuppressLint("SimpleDateFormat")
    override fun getAnswers(): List<SurveyAnswer> {
        return selectedDate?.let {
            // The pattern comes from dateFormat(), and formatting uses the device's default locale
            // and time zone.
            val dateString = SimpleDateFormat(dateFormat()).format(it)
            listOf(SurveyAnswer().apply { c = dateString })
        } ?: emptyList()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(SELECTED_DATE, selectedDate)
        // A dialog that was never created saves a null bundle, and restoreDialogState then skips
        // restoring it.
        outState.putBundle(INTERNAL_STATE, datePickerDialog?.onSaveInstanceState())
        super.onSaveInstanceState(outState)
    }

    override fun applyColorScheme(colorScheme: MicroColorScheme) {
        // colorScheme.a() receives the answer-background opacity, and SRC_IN tints only the opaque
        // pixels of the input's background drawable.
        val filter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            ColorUtils.applyOpacity(colorScheme.a(), MicroColorControlOpacity.AnswerBackground.g()),
            BlendModeCompat.SRC_IN
        )
        inputTextView.background.colorFilter = filter
        inputTextView.setTextColor(colorScheme.a())
    }

    companion object {

        private const val SELECTED_DATE = "SELECTED_DATE"
        private const val INTERNAL_STATE = "QuestionDateFragment.internal_state"
    }

    object Factory {

        @JvmStatic
        fun newInstance(surveyPoint: SurveyQuestionSurveyPoint): QuestionDateFragment {
            // The survey point is stored under the literal key "SURVEY_POINT".
            val args = Bundle().apply { putParcelable("SURVEY_POINT", surveyPoint) }
            return QuestionDateFragment().apply { arguments = args }
        }
    }
}
