// STAND-IN for the Survicate SDK (not served): the base of a survey theme's colour schemes.
package com.survicate.surveys.entities.survey.theme

open class ColorScheme
