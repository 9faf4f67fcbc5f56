package app.providers.ui

import suggestions.SearchSuggestion

/** Gets the suggestions found for a search text. */
fun interface SuggestSearchBoxListener {
    fun onSuggestionsFound(suggestions: List<SearchSuggestion>)
}
