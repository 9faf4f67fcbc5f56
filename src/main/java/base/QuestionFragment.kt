package base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.survicate.surveys.entities.survey.theme.ColorScheme
import com.survicate.surveys.infrastructure.network.SurveyAnswer

/** A survey question: it binds its views, sets itself up, takes the host's colours and gives its answers. */
abstract class QuestionFragment<T : ColorScheme> : Fragment() {

    val validationListener: ValidationListener
        get() = surveyHost.validationListener

    abstract fun bindViews(view: View)

    abstract fun onInitView(savedInstanceState: Bundle?)

    abstract fun applyColorScheme(colorScheme: T)

    abstract fun getAnswers(): List<SurveyAnswer>

    /** How a date answer is written. */
    fun dateFormat(): String = "yyyy-MM-dd"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        onInitView(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        applyColorScheme(surveyHost.colorScheme as T)
    }
}
