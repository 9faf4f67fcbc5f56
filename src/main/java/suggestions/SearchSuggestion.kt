package suggestions

/** A suggestion for a vendor search text. */
data class SearchSuggestion(val text: String, val url: String?)
