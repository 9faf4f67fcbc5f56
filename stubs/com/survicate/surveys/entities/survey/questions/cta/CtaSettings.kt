// STAND-IN for the Survicate SDK (not served): what a call-to-action button does.
package com.survicate.surveys.entities.survey.questions.cta

/** [buttonText] replaces the button's default label when it is not blank. */
abstract class CtaSettings(private val buttonText: String?) {
    fun getButtonText(): String? = buttonText
}

/** Opens [link]. */
class ButtonLinkCtaSettings(val link: String?, buttonText: String? = null) : CtaSettings(buttonText)

/** Goes on to the next point. */
class ButtonNextCtaSettings(buttonText: String? = null) : CtaSettings(buttonText)

/** Closes the survey. */
class ButtonCloseCtaSettings(buttonText: String? = null) : CtaSettings(buttonText)
