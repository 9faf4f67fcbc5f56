// STAND-IN for OneTrust's flag parsing (not served): a stored "true"/"false", or the default.
package util

object ProfileFlags {

    fun isEnabled(value: String?, default: Boolean): Boolean = value?.toBooleanStrictOrNull() ?: default
}
