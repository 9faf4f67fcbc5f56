/*
 * Renders the CTA action button and a divider under the micro color scheme. Factory stores the
 * point and a hide-footer flag in the arguments. bindArguments sets the label from getButtonLabel
 * and wires the click to handleLinkClick. On tablets only, it also switches the button between
 * wrapping and filling its width. applyColorScheme then colors the button text, its background and
 * the divider.
 */
package ui.cta

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.survicate.surveys.entities.colors.MicroColorControlOpacity
import com.survicate.surveys.entities.survey.questions.cta.SurveyCtaSurveyPoint
import com.survicate.surveys.entities.survey.theme.MicroColorScheme
import colors.ColorMath
import drawables.ButtonBackground
import res.R
import util.DeviceUtils
import base.SafeClickListener

class MicroCtaSubmitFragment : BaseCtaActionFragment<MicroColorScheme>() {
    
    object Factory {
        @JvmStatic
        fun newInstance(ctaPoint: SurveyCtaSurveyPoint, hideFooter: Boolean): MicroCtaSubmitFragment {
            val fragment = MicroCtaSubmitFragment()
            val args = Bundle()
            args.putParcelable(CTA_POINT, ctaPoint)
            args.putBoolean(HIDE_FOOTER, hideFooter)
            fragment.setArguments(args)
            return fragment
        }
    }

    companion object {
        private const val CTA_POINT = "cta_point"
        private const val HIDE_FOOTER = "hide_footer"
    }

    /**
     * Set in findViews. Every other method here reads these fields, so they must be assigned
     * first.
     */
    lateinit var submitButton: Button
    lateinit var divider: View

    private fun setSubmitText(submitText: String) {
        submitButton.setText(submitText)
    }

    private fun updateFooterVisibility(hideFooter: Boolean) {
        // On phones the layout params from the layout file are left untouched.
        if (!DeviceUtils.isTablet(getResources())) return
        // The cast requires the button's parent to be a ConstraintLayout; otherwise it throws
        // ClassCastException.
        val layoutParams = submitButton.getLayoutParams() as ConstraintLayout.LayoutParams
        // With the footer hidden, the button wraps its text; otherwise it fills the width.
        layoutParams.width = if (hideFooter) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
        // When the button wraps its text, constrainedWidth stops a long label from growing past
        // the button's constraints. With MATCH_PARENT the flag is turned off.
        layoutParams.constrainedWidth = hideFooter
        submitButton.setLayoutParams(layoutParams)
    }

    fun setupSubmitClick(point: SurveyCtaSurveyPoint?) {
        submitButton.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                // showMessage is false here, so when no app can open the link the user sees no
                // message.
                handleLinkClick(point, false)
            }
        })
    }

    override fun bindArguments(savedInstanceState: Bundle?) {
        val ctaPoint = arguments?.getParcelable<SurveyCtaSurveyPoint>(CTA_POINT)
        // getBoolean returns false for a missing key, and the elvis operator covers missing
        // arguments. By default, then, the button fills the width on tablets.
        val hideFooter = arguments?.getBoolean(HIDE_FOOTER) ?: false
        setSubmitText(getButtonLabel(ctaPoint))
        setupSubmitClick(ctaPoint)
        updateFooterVisibility(hideFooter)
    }

    override fun findViews(view: View) {
        submitButton = view.findViewById(R.id.micro_cta_submit_button)
        divider = view.findViewById(R.id.micro_cta_submit_divider)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.micro_cta_submit, container, false)
    }

    override fun applyColorScheme(colorScheme: MicroColorScheme) {
        // The label color is computed from c() by ColorMath.textColor rather than taken straight
        // from the scheme.
        submitButton.setTextColor(ColorMath.textColor(colorScheme.c()))
        
        val drawable = ButtonBackground.create(context, colorScheme)
        submitButton.setBackground(drawable)
        
        // The divider starts from e(), the same color the content fragment uses for its text,
        // blended with the Divider opacity value.
        val dividerOpacity = ColorMath.blend(colorScheme.e(), MicroColorControlOpacity.Divider.g())
        divider.setBackgroundColor(dividerOpacity)
    }
}
