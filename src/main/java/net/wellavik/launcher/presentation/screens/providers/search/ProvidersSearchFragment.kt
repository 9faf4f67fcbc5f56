/*
 * Runs the provider search as its own screen. Text typed into the search box is sent to the vendor
 * repository for suggestions, which reach the suggestions field and the box's dropdown through
 * suggestionsListener. Picking an entry routes through showSuggestion to a group's vendor
 * directory, a web page or the broad search, while the search key goes straight to the broad
 * search. Screens open by being pushed on the deep navigation controller. Requests are held in
 * disposables until onDestroy.
 */
package net.wellavik.launcher.presentation.screens.providers.search

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import app.main.viewmodel.MainView
import app.providers.ui.BottomSearchView
import app.providers.ui.NavigationView
import app.providers.ui.ProvidersScreenView
import app.providers.ui.SuggestSearchBoxListener
import app.providers.ui.VendorsView
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.navigation.interfaces.NativeScreen
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import logging.Logger
import navigation.PlannerDeepNavigationController
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.core.view.InstantAutoComplete
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.favorites.FavouritesFragment
import net.wellavik.launcher.utils.WebUtils
import org.koin.android.ext.android.inject
import sorting.SortOptions.SortOption
import suggestions.SearchSuggestion
import vendor.remote.VendorRepository

/**
 * The provider search over the vendors tab: the search box asks the directory for suggestions as
 * its text changes and lists them; a picked suggestion opens what it names (a group's directory, a
 * vendor's page, a broad search), the search key opens the broad search for the text typed, and
 * the favourites and the directory's filters are a tap away.
 */
class ProvidersSearchFragment : Fragment(), ProvidersScreenView, BottomSearchView, NativeScreen, DeepScreen {

    private val vendorRepository: VendorRepository by inject()
    private val analyticsUtils: AnalyticsUtils by inject()
    private val webUtils: WebUtils by inject()
    private val navigationController: PlannerDeepNavigationController by inject()
    /**
     * Holds every suggestion request; onCleared clears it from onDestroy, disposing requests still
     * in flight so their callbacks do not run.
     */
    private val disposables = CompositeDisposable()

    private var searchBox: InstantAutoComplete? = null
    /**
     * Last suggestions found; the dropdown is built from it, item clicks index into it by
     * position, and resetSearch sets it back to null.
     */
    private var suggestions: List<SearchSuggestion>? = null
    /**
     * Last text passed to setBroadSearch, blank or not; clearFilters resets it.
     */
    private var broadSearch: String? = null
    /**
     * Shared callback for typed text and retries: it stores what was found, shows the empty view
     * for no results or clears the empty and error views otherwise, and rebuilds the dropdown,
     * opened only while the box has focus.
     */
    private val suggestionsListener = SuggestSearchBoxListener { found ->
        suggestions = found
        if (found.isEmpty()) showEmptyState() else hideContent()
        updateAutocomplete(true)
    }

    override var isSearchActive: Boolean = false
    /**
     * When false, typed text no longer asks for suggestions.
     */
    override var isSearchEnabled: Boolean = true
    override var sortOption: SortOption? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_providers_search, container, false)

    /**
     * setSearchBox must run before showSearchBox, which shows and focuses the box it stored.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTitle(getString(R.string.search_title))
        setSearchBox(view.findViewById(R.id.search_box))
        view.findViewById<View>(R.id.search_favourites).setOnClickListener { showFavorites() }
        view.findViewById<View>(R.id.search_filters).setOnClickListener { showFilters() }
        view.findViewById<View>(R.id.search_retry).setOnClickListener { refresh() }
        showSearchBox()
    }

    override fun onDestroy() {
        onCleared()
        super.onDestroy()
    }

    /**
     * Returns null once the view is gone, so the show and hide helpers do nothing then instead of
     * failing.
     */
    private fun <T : View> find(id: Int): T? = view?.findViewById(id)

    /**
     * Null when the activity is not a NavigationView; the group and broad-search screens then do
     * not open.
     */
    private val navigation get() = activity as? NavigationView

    /** The box's text asks for suggestions (not the text a picked suggestion writes); the search key opens the broad search. */
    override fun setSearchBox(searchBox: InstantAutoComplete?) {
        // Listeners are attached to each box passed in; a null box leaves searchBox null, and
        // every later box operation is skipped.
        this.searchBox = searchBox?.apply {
            doAfterTextChanged { text ->
                if (isSearchEnabled && !isPerformingCompletion) searchSuggestions(text?.toString(), suggestionsListener)
            }
            // The dropdown position matches the stored list because the adapter is built from that
            // same list and its filter removes nothing.
            setOnItemClickListener { _, _, position, _ ->
                getSearchSuggestions()?.getOrNull(position)?.let { showSuggestion(Provider.Suggest(it.text, it.url)) }
            }
            // Returns true, consuming the action, only for the search key; setBroadSearch then
            // ignores a blank text.
            setOnEditorActionListener { _, actionId, _ ->
                (actionId == EditorInfo.IME_ACTION_SEARCH).also { search -> if (search) setBroadSearch(getSearchText()) }
            }
        }
    }

    override fun showSearchBox() {
        isSearchActive = true
        searchBox?.run {
            visibleOrGone(true)
            requestFocus()
        }
    }

    override fun getSearchText(): String? = searchBox?.text?.toString()

    /** Asks the directory for the suggestions for [searchText]; [suggestSearchBoxListener] gets them. */
    override fun searchSuggestions(searchText: String?, suggestSearchBoxListener: SuggestSearchBoxListener?) {
        // Progress shows for each request and hides on either outcome.
        showProgress()
        vendorRepository.getSuggestions(searchText)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                hideProgress()
                when (result) {
                    is Success -> {
                        // The tracking script in the response, if any, goes to the analytics web
                        // view before the suggestions are handed over.
                        analyticsUtils.trackInWebView(result.value.tracking?.javascript)
                        // A null response gives an empty list and a null suggestion text becomes
                        // an empty string, so on success the listener gets a list.
                        suggestSearchBoxListener?.onSuggestionsFound(result.value.response.orEmpty().map { SearchSuggestion(it.text.orEmpty(), it.url) })
                    }
                    is Failure -> {
                        // A NoInternet error picks the offline message; the error's own message is
                        // only logged.
                        showError(result.error is NoInternet, result.error.message.orEmpty())
                        showRetry()
                    }
                }
            }.addTo(disposables)
    }

    override fun getSearchSuggestions(): List<SearchSuggestion>? = suggestions

    /** The box lists the suggestions found; with [considerAutocompleteWithFocus] only while it has the focus. */
    override fun updateAutocomplete(considerAutocompleteWithFocus: Boolean) {
        val box = searchBox ?: return
        // Rebuilt from the whole stored list each time; a null list gives an empty adapter and a
        // closed dropdown.
        val found = getSearchSuggestions().orEmpty()
        box.setAdapter(SuggestionAdapter(found.map { it.text }))
        // Example: with three suggestions and considerAutocompleteWithFocus true, an unfocused box
        // stays closed; with false it opens regardless of focus.
        if (found.isNotEmpty() && (!considerAutocompleteWithFocus || box.hasFocus())) box.showDropDown() else box.dismissDropDown()
    }

    /**
     * A suggestion whose URL names the directory's group or sector (id_grupo, id_sector) opens that
     * group's directory, one without a URL the broad search for its text, any other its page.
     */
    override fun showSuggestion(suggestion: Provider.Suggest?) {
        val suggest = suggestion ?: return
        hideKeyboard()
        // A missing URL falls back to the broad search for the suggestion's text, which does
        // nothing when that text is blank.
        val url = suggest.url ?: return setBroadSearch(suggest.text)
        val uri = Uri.parse(url)
        // Example: a URL ending in ?id_grupo=7 gives groupId 7 and sectorId null, so the group's
        // directory opens titled with the suggestion's text.
        val groupId = uri.getQueryParameter("id_grupo")
        val sectorId = uri.getQueryParameter("id_sector")
        if (groupId != null || sectorId != null) openGroup(suggest.text, null, groupId, sectorId) else openUrl(url)
    }

    override fun openGroup(title: String?, id: String?, groupId: String?, sectorId: String?) {
        // The current tab index is passed to the navigation's vendor-fragment factory together
        // with the title, group and sector.
        val tab = navigationController.getCurrentTabIndex()
        navigation?.let { navigationController.push(it.getVendorFragment(title, groupId, sectorId, null, tab)) }
    }

    /** Keeps the broad search and opens its results. */
    override fun setBroadSearch(broadSearch: String?) {
        this.broadSearch = broadSearch
        // A null or blank search stops after being stored, so passing one never navigates.
        val search = broadSearch?.takeIf { it.isNotBlank() } ?: return
        hideKeyboard()
        navigation?.let { navigationController.push(it.getBroadSearchFragment(search)) }
    }

    override fun clearFilters() {
        sortOption = null
        broadSearch = null
    }

    override fun resetSearch(resetState: Boolean) {
        suggestions = null
        searchBox?.run {
            dismissDropDown()
            // Setting the text fires the text listener, so while search is enabled a reset also
            // sends a suggestion request for the emptied box.
            text = null
        }
        hideContent()
        if (resetState) clearFilters()
    }

    override fun showFavorites() {
        hideKeyboard()
        navigationController.push(FavouritesFragment())
    }

    /** The filters are the directory's: the search closes back to it and its filters open. */
    override fun showFilters() {
        hideKeyboard()
        // The previous screen must be current before the cast below, so these two calls keep their
        // order; if a screen other than the directory is underneath, no filters open.
        navigationController.goToPreviousFragment()
        (navigationController.getCurrentScreen() as? VendorsView)?.showFilters()
    }

    /** Asks again for the suggestions of the text in the box. */
    override fun refresh() = searchSuggestions(getSearchText(), suggestionsListener)

    override fun onCleared() = disposables.clear()

    override fun onChangeTab() = hideKeyboard()

    override fun onReturnFromScreen(resetState: Boolean, fromOtherScreen: Boolean) = Unit

    override fun hideKeyboard() {
        view?.let { activity?.hideKeyboard(it) }
    }

    override fun setTitle(title: String?) {
        find<TextView>(R.id.search_title)?.text = title
    }

    override fun hideContent() {
        listOf(R.id.search_empty, R.id.search_error).forEach { find<View>(it)?.visibleOrGone(false) }
    }

    override fun showEmptyState() {
        hideContent()
        find<View>(R.id.search_empty)?.visibleOrGone(true)
    }

    /**
     * trackingInfo is only logged; the user sees one of two fixed messages.
     */
    override fun showError(noInternet: Boolean, trackingInfo: String) {
        Logger.log("Suggestions not loaded: %s", trackingInfo)
        hideContent()
        find<TextView>(R.id.search_error_text)?.setText(if (noInternet) R.string.vendors_no_internet else R.string.search_error)
        find<View>(R.id.search_error)?.visibleOrGone(true)
    }

    override fun showRetry() = find<View>(R.id.search_retry)?.visibleOrGone(true) ?: Unit

    override fun showProgress() = find<View>(R.id.search_progress)?.visibleOrGone(true) ?: Unit

    override fun hideProgress() = find<View>(R.id.search_progress)?.visibleOrGone(false) ?: Unit

    /** A vendor's page opens over the tab. */
    override fun openUrl(url: String) {
        (activity as? MainView)?.run { createWebViewFragment(webUtils.toAbsoluteUrl(url) ?: url, tabPosition) }
    }

    /** The suggestions as found: the directory has already matched them to the text. */
    private inner class SuggestionAdapter(private val texts: List<String>) :
        ArrayAdapter<String>(requireContext(), android.R.layout.simple_dropdown_item_1line, texts) {

        /**
         * This filter keeps every text, so the box's typing-driven filtering never hides the
         * suggestions the server sent.
         */
        override fun getFilter(): Filter = object : Filter() {
            override fun performFiltering(constraint: CharSequence?) = FilterResults().apply { count = texts.size }
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) = notifyDataSetChanged()
        }
    }
}
