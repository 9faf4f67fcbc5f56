/*
 * Declares what a search screen must answer: activity access, search box and filter setup,
 * sorting, progress, error and empty states, and opening groups or URLs.
 */
package app.providers.ui

import android.app.Activity
import sorting.SortOptions.SortOption
import net.wellavik.launcher.presentation.core.view.InstantAutoComplete

interface BottomSearchView {

    fun getActivity(): Activity?

    fun showFilters()

    fun showError(noInternet: Boolean, trackingInfo: String)
    fun refresh()

    fun hideKeyboard()

    fun setTitle(title: String?)

    /**
     * As a var, sortOption needs both a getter and a setter in every implementation.
     */
    var sortOption: SortOption?

    fun clearFilters()

    fun setSearchBox(bottomSearchBox: InstantAutoComplete?)

    fun setBroadSearch(broadSearch: String?)

    fun showEmptyState()
    fun hideProgress()
    fun showProgress()
    fun showRetry()

    fun openGroup(title: String?, id: String?, groupId: String?, sectorId: String?)

    fun openUrl(url: String)
}
