package analytics

/** A tracking call: the JavaScript the web view runs for it. */
data class AnalyticsPayload(val javascript: String?)
