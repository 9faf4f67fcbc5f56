/*
 * The fields of the registration form that a FieldError can name as wrong.
 */
package registerfields

enum class FormField { NAME, EMAIL, PASSWORD }
