// STAND-IN for the Survicate SDK (not served): the opacity of each control of the "micro" theme.
package com.survicate.surveys.entities.colors

enum class MicroColorControlOpacity(private val opacity: Float) {
    AnswerBackground(0.1f),
    Divider(0.2f);

    fun g(): Float = opacity
}
