package base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.survicate.surveys.entities.survey.theme.ColorScheme

/** A survey fragment: once its view exists it finds its views, binds its arguments and takes the host's colours. */
abstract class SurveyThemeBaseType<T : ColorScheme> : Fragment() {

    abstract fun findViews(view: View)

    abstract fun bindArguments(savedInstanceState: Bundle?)

    abstract fun applyColorScheme(colorScheme: T)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViews(view)
        bindArguments(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        applyColorScheme(surveyHost.colorScheme as T)
    }
}
