/*
 * Declares the calls a providers screen must answer: search box setup, search text and
 * suggestions, autocomplete, sorting, filters, favourites and empty states. It also covers tab
 * changes, clearing, and opening groups.
 */
package app.providers.ui

import android.app.Activity
import sorting.SortOptions.SortOption
import suggestions.SearchSuggestion
import net.wellavik.launcher.presentation.core.view.InstantAutoComplete
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

interface ProvidersScreenView {

    fun showFavorites()

    fun hideContent()
    fun getActivity(): Activity?
    fun hideKeyboard()
    /**
     * isSearchActive and isSearchEnabled are vars, so implementations supply both getter and
     * setter.
     */
    var isSearchActive: Boolean

    fun getSearchText(): String?

    fun refresh()

    fun onCleared()
    fun onChangeTab()
    var isSearchEnabled: Boolean

    fun setSearchBox(searchBox: InstantAutoComplete?)

    fun showSearchBox()
    fun resetSearch(resetState: Boolean)

    /**
     * The listener is nullable, so implementations must accept a call without one.
     */
    fun searchSuggestions(searchText: String?, suggestSearchBoxListener: SuggestSearchBoxListener?)
    fun getSearchSuggestions(): List<SearchSuggestion>?

    fun updateAutocomplete(considerAutocompleteWithFocus: Boolean)

    /**
     * The suggestion is nullable, so a call may pass none.
     */
    fun showSuggestion(suggestion: Provider.Suggest?)

    var sortOption: SortOption?

    fun clearFilters()

    fun setBroadSearch(broadSearch: String?)

    fun showEmptyState()


    fun openGroup(title: String?, id: String?, groupId: String?, sectorId: String?)
}
