/*
 * Adds nothing to SurveyThemeBaseType; it gives CTA fragments a shared base.
 */
package ui.cta

import com.survicate.surveys.entities.survey.theme.ColorScheme
import base.SurveyThemeBaseType

abstract class BaseCtaFragment<T : ColorScheme> : SurveyThemeBaseType<T>()
