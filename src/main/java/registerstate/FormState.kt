/*
 * The two states of the form: still being edited, or submitted.
 */
package registerstate

enum class FormState { EDITING, SUBMITTED }
