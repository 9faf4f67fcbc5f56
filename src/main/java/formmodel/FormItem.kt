/*
 * A selectable named list entry, and the form's error type with its single unknown case.
 */
package formmodel

import com.bravatec.android.lib.base.classes.ErrorResponse

data class FormItem(val isSelected: Boolean, val listId: Int, val name: String)

sealed class FormErrors : ErrorResponse() {
    class Unknown : FormErrors()
}
