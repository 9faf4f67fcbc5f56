/*
 * Shows a CTA survey point's description and content in two text views, themed with the micro
 * color scheme. Factory puts the point into the arguments bundle, and bindArguments reads it back
 * and hands both strings to TextStyler. applyColorScheme gives both views the same color.
 */
package ui.cta

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.survicate.surveys.entities.survey.questions.cta.SurveyCtaSurveyPoint
import com.survicate.surveys.entities.survey.theme.MicroColorScheme
import text.TextStyler
import res.R

class MicroCtaContentFragment : BaseCtaFragment<MicroColorScheme>() {
    
    /**
     * Because the point travels in the arguments bundle, it comes back when the fragment is
     * recreated. A null point is stored as is.
     */
    object Factory {
        @JvmStatic
        fun newInstance(ctaPoint: SurveyCtaSurveyPoint?): MicroCtaContentFragment {
            val fragment = MicroCtaContentFragment()
            val args = Bundle()
            args.putParcelable(CTA_POINT, ctaPoint)
            fragment.setArguments(args)
            return fragment
        }
    }

    companion object {
        private const val CTA_POINT = "cta_point"
    }

    /**
     * Assigned in findViews. bindArguments and applyColorScheme read these fields, so running
     * either one earlier throws UninitializedPropertyAccessException.
     */
    lateinit var introduction: TextView
    lateinit var title: TextView

    override fun bindArguments(savedInstanceState: Bundle?) {
        // With no arguments, or no stored point, both texts reach TextStyler as null.
        val ctaPoint = arguments?.getParcelable<SurveyCtaSurveyPoint>(CTA_POINT)
        TextStyler.setText(introduction, ctaPoint?.description)
        TextStyler.setText(title, ctaPoint?.content)
    }

    override fun findViews(view: View) {
        introduction = view.findViewById(R.id.micro_cta_content_introduction)
        title = view.findViewById(R.id.micro_cta_content_title)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.micro_cta_content, container, false)
    }

    override fun applyColorScheme(colorScheme: MicroColorScheme) {
        TextStyler.applyTextColor(introduction, colorScheme.e())
        TextStyler.applyTextColor(title, colorScheme.e())
    }
}
