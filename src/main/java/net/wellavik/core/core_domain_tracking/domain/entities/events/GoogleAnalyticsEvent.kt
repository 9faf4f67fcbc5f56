package net.wellavik.core.core_domain_tracking.domain.entities.events

/** A Google Analytics event, sent as the web site's own tracking call run in a web view. */
data class GoogleAnalyticsEvent(
    val category: String,
    val action: String,
    val label: String,
    val value: Int,
    val nonInteraction: Int
) {
    val javascript: String
        get() = "ga_trackEventAll(${quote(category)}, ${quote(action)}, ${quote(label)}, $value, $nonInteraction);"

    /** A JavaScript string literal of [text]. */
    private fun quote(text: String) = "'" + text.replace("\\", "\\\\").replace("'", "\\'") + "'"
}
