/*
 * A dialog that shows the consent banner. Its title, policy link and button text come from a
 * ConsentViewModel built with the activity's application. Tapping the link opens it with an
 * ACTION_VIEW intent. Tapping the button saves the allow-all banner interaction, initializes the
 * injected ConsentManager and closes the dialog.
 */
package app.consent

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.onetrust.otpublishers.headless.Public.OTConsentInteractionType
import consentmanager.ConsentManager
import net.wellavik.launcher.R
import org.koin.android.ext.android.inject

/**
 * The consent banner: the consent SDK's title, privacy policy link and button text. The button
 * gives consent to every category, and the app takes the new consents at once.
 */
class ConsentBanner : DialogFragment() {

    private val consentManager: ConsentManager by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.consent_banner, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The provider is given this dialog, so the view model is scoped to the dialog rather than
        // to the activity.
        val viewModel = ViewModelProvider(this, ConsentViewModel.ViewModelFactory(requireActivity().application))
            .get(ConsentViewModel::class.java)
        view.requireViewById<TextView>(R.id.consent_title).text = viewModel.getBannerTitle()
        val policyLink = viewModel.getPolicyLink()
        view.requireViewById<TextView>(R.id.consent_policy_link).apply {
            text = policyLink
            // The link text is parsed as a URI on each tap.
            setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(policyLink))) }
        }
        view.requireViewById<Button>(R.id.consent_button).apply {
            text = viewModel.getButtonText()
            setOnClickListener {
                // The save comes before initialize, so initialize runs only after the allow-all
                // choice is stored.
                viewModel.saveConsent(OTConsentInteractionType.BANNER_ALLOW_ALL)
                consentManager.initialize()
                dismiss()
            }
        }
    }

    companion object {
        /**
         * The tag a caller can pass to the fragment manager when showing the dialog.
         */
        const val TAG = "ConsentBanner"
    }
}
