/*
 * Narrows the generic base so its scheme type must be a Survicate ColorScheme.
 */
package app.survey

import com.survicate.surveys.entities.survey.theme.ColorScheme

import base.SurveyThemeBaseType

abstract class SurveyThemeBase<SchemeType : ColorScheme> : SurveyThemeBaseType<SchemeType>()
