/*
 * Shared click handling for call-to-action buttons: it picks the button label and, on a link
 * click, records an answer and opens the link in another app after a delay. handleLinkClick passes
 * the intent to startIntentDelayed, which posts startIntentSafely to a Handler. The activity
 * launch therefore happens after the click has returned, and any failure is caught there.
 */
package ui.cta

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.survicate.surveys.entities.survey.questions.cta.ButtonCloseCtaSettings
import com.survicate.surveys.entities.survey.questions.cta.ButtonLinkCtaSettings
import com.survicate.surveys.entities.survey.questions.cta.ButtonNextCtaSettings
import com.survicate.surveys.entities.survey.questions.cta.SurveyCtaSurveyPoint
import com.survicate.surveys.entities.survey.theme.ColorScheme
import com.survicate.surveys.infrastructure.network.SurveyAnswer
import res.R
import base.SurveyThemeActionFragment

abstract class BaseCtaActionFragment<T : ColorScheme> : SurveyThemeActionFragment<T>() {
    
    /**
     * The answer is recorded on every call, so a click counts even when the settings are not a
     * link or the link is blank. Only a ButtonLinkCtaSettings with a non-blank link goes on to
     * build a view intent.
     */
    fun handleLinkClick(ctaSurveyPoint: SurveyCtaSurveyPoint?, showMessage: Boolean) {
        val answer = SurveyAnswer()
        answer.b = true
        answerRecorder.record(answer)
        val ctaSettings = ctaSurveyPoint?.ctaSettings
        if (ctaSettings is ButtonLinkCtaSettings) {
            val link = ctaSettings.link
            // A whitespace-only link such as "  " trims to empty and also ends here, so no intent
            // is started.
            if (link == null || link.trim().isEmpty()) {
                return
            }
            val uri = Uri.parse(link)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // requireActivity throws IllegalStateException when the fragment is not attached to an
            // activity.
            val activity = requireActivity()
            startIntentDelayed(activity, intent, showMessage)
        }
    }

    /**
     * Null settings, and any type other than Next or Close, fall through to the link default. A
     * missing context makes the default an empty string. A custom text of "  " is blank, so the
     * default is used instead.
     */
    fun getButtonLabel(ctaSurveyPoint: SurveyCtaSurveyPoint?): String {
        val ctaSettings = ctaSurveyPoint?.ctaSettings
        
        // First, determine the default text based on button type
        val defaultText = when {
            ctaSettings is ButtonNextCtaSettings -> {
                context?.getString(R.string.cta_next_button_text) ?: ""
            }
            ctaSettings is ButtonCloseCtaSettings -> {
                context?.getString(R.string.cta_close_button_text) ?: ""
            }
            else -> {
                context?.getString(R.string.cta_link_button_text) ?: ""
            }
        }
        
        // Then check if custom text is provided, otherwise use default
        return ctaSurveyPoint?.ctaSettings?.getButtonText()
            ?.takeIf { it.isNotBlank() } ?: defaultText
    }

    /**
     * Any exception from startActivity is swallowed, such as ActivityNotFoundException when no app
     * handles the URI. The toast appears only when showMessage is true.
     */
    fun startIntentSafely(activity: FragmentActivity, intent: Intent, showMessage: Boolean) {
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            if (showMessage) {
                Toast.makeText(requireContext(), getString(R.string.error_uri_app_missing), Toast.LENGTH_LONG).show()
            }
        }
    }

    // Starts the intent after the resource-defined delay plus 100 ms
    fun startIntentDelayed(activity: FragmentActivity, intent: Intent, showMessage: Boolean) {
        // If the resource value were 300, the launch would run 400 ms after the click, and the
        // activity reference is held until then.
        Handler().postDelayed(
            { startIntentSafely(activity, intent, showMessage) },
            activity.getResources().getInteger(R.integer.cta_intent_delay) + 100L
        )
    }
}
