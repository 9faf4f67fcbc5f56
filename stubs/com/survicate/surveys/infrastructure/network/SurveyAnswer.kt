// STAND-IN for the Survicate SDK (not served): one answer to a survey point, as the SDK sends it.
package com.survicate.surveys.infrastructure.network

/** [b]: a call to action was taken; [c]: the answer's text. */
data class SurveyAnswer(var b: Boolean? = null, var c: String? = null)
