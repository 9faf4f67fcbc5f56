package registerfields

import com.bravatec.android.lib.base.classes.ErrorResponse

/** A field of the registration form that is wrong, and why ("empty", "invalid", "too short"). */
data class FieldError(val field: FormField, val reason: String) : ErrorResponse()
