// STAND-IN for the Survicate SDK (not served): the colours of the "micro" survey theme.
package com.survicate.surveys.entities.survey.theme

class MicroColorScheme(
    private val answer: Int,
    private val accent: Int,
    private val text: Int,
) : ColorScheme() {

    /** The answers' colour. */
    fun a(): Int = answer

    /** The accent colour (buttons). */
    fun c(): Int = accent

    /** The texts' and dividers' colour. */
    fun e(): Int = text
}
