/*
 * Shows the vendor directory for a category (sectorId), a city and a filter map, with a city
 * selector, expanded filters, provider search and favourite hearts. refresh builds one query from
 * these and sends the five facet filters as separate arguments. The answer goes to showPage, which
 * fills vendors and metadata and calls render; the adapter, banner and spotlight all read those
 * fields. Because the fields live on the fragment, a recreated view redraws them without a new
 * request. Progress, retry and title go through tabView.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.geolocation.GeoLocationController
import app.main.viewmodel.MainView
import app.providers.ui.CitySearchBoxListener
import app.providers.ui.VendorsTabView
import app.providers.ui.VendorsView
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.navigation.interfaces.NativeScreen
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import logging.Logger
import navigation.PlannerDeepNavigationController
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemotePojoTrackingResponse
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteProviderEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorMetadataEntity
import net.wellavik.data.network.models.vendors.ProvidersCity
import net.wellavik.data.network.models.vendors.ProvidersTrackingParams
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.search.ProvidersSearchFragment
import net.wellavik.launcher.presentation.screens.providers.vendors.models.DirectoryVendorMetadata
import net.wellavik.launcher.presentation.vendors.filters.expanded.openExpandedFilters
import net.wellavik.launcher.utils.WebUtils
import org.koin.android.ext.android.inject
import user.UserProvider
import vendor.remote.VendorRepository

/**
 * The native vendor directory over the vendors tab: the vendors of the chosen category, city and
 * filters (directory search), its banner and spotlight, a city selector, the expanded filters, the
 * provider search, and a heart that saves a vendor as favourite.
 */
class VendorsFragment : Fragment(), VendorsView, NativeScreen, DeepScreen {

    private val vendorRepository: VendorRepository by inject()
    private val geoLocationController: GeoLocationController by inject()
    private val analyticsUtils: AnalyticsUtils by inject()
    private val userProvider: UserProvider by inject()
    private val webUtils: WebUtils by inject()
    private val navigationController: PlannerDeepNavigationController by inject()
    private val disposables = CompositeDisposable()

    /**
     * Replaced whole by each successful page; the adapter reads it through getVendor and
     * getVendorCount.
     */
    private var vendors: List<Provider.Vendor> = emptyList()
    /**
     * Null before the first page and after a failed one; onViewCreated reloads when it is null and
     * nothing is loading.
     */
    private var metadata: DirectoryVendorMetadata? = null
    /**
     * Filter keys mapped to values as the filters screen sends them; facet keys hold collections,
     * and the other keys go into the query as they are.
     */
    private val filters = mutableMapOf<String, Any>()
    /**
     * Vendor ids the server holds as favourites, plus the toggles saveVendor applies locally; each
     * row's heart is checked from it.
     */
    private val favourites = mutableSetOf<String>()
    private var city: Provider.City? = null
    /**
     * Mirrors the last setLoading call and outlives view recreation.
     */
    private var loading = false
    private var selectedTab = 0
    private var title: String? = null
    /**
     * Points at showCities until another listener is set; typed city text goes to whichever
     * listener is current.
     */
    private var citySearchListener = CitySearchBoxListener(::showCities)

    override var cityName: String = ""
        set(value) {
            field = value
            // An empty name shows the all-cities label; without a view the lookup is skipped, and
            // onViewCreated sets the name again through setCity.
            view?.findViewById<TextView>(R.id.vendors_city)?.text = value.ifEmpty { getString(R.string.vendors_all_cities) }
        }
    override var isFavourite: Boolean = false
    override var sectorId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The last city saved by selectCity is restored before any view exists; a null city shows
        // as all cities.
        setCity(geoLocationController.getLastSelectedCity())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_vendors, container, false)

    /** The view is made again when the filters close; what was loaded is shown again. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.vendors_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = VendorAdapter()
        }
        view.findViewById<View>(R.id.vendors_city).setOnClickListener { showCitySelector() }
        view.findViewById<View>(R.id.vendors_filters).setOnClickListener { showFilters() }
        view.findViewById<View>(R.id.vendors_search).setOnClickListener { navigationController.push(ProvidersSearchFragment()) }
        view.findViewById<View>(R.id.vendors_retry).setOnClickListener { refresh() }
        view.findViewById<TextView>(R.id.vendors_city_input).doAfterTextChanged { text ->
            searchCities(text?.toString(), citySearchListener, false)
        }
        // Title, city and loading state are reapplied to the new views; the title falls back to
        // the tab's name until tabView's setTitle stores one.
        tabView.setTitle(getTitle())
        setCity(city)
        setLoading(loading)
        // Only a screen with no page and no request running asks again; otherwise the kept vendors
        // and metadata are drawn, so a screen whose last page failed also reloads here.
        if (metadata == null && !loading) refresh() else render()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    private fun <T : View> find(id: Int): T? = view?.findViewById(id)

    /** Loads the directory's first page for the category, city and filters, and the favourites. */
    override fun refresh() {
        // Progress goes on before the request; showPage turns it off on either outcome.
        setLoading(true)
        // Favourites reload with every page, in a separate request whose failure changes nothing.
        loadFavourites()
        // Facet keys are left out because they go as their own arguments. Example: filters
        // {id_grupo=3, faqs=[a]} with sectorId 5 give a query of id_sector 5 and id_grupo 3 plus
        // the city's three ids, and faqs [a] as the first argument; with no city those three ids
        // are null.
        val query = getFilters().filterKeys { it !in FACETS } + mapOf(
            "id_poblacion" to city?.townId,
            "id_region" to city?.regionId,
            "geoZoneId" to city?.geozoneId,
        )
        vendorRepository.searchVendorMetadata(
            facet("faqs"), facet("availability"), facet("popularPriceRange"), facet("capacityRange"), facet("diversity"), query,
        ).showPage()
    }

    /** Shows the page the directory answers with, or the error. */
    private fun Single<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>, CustomError>>.showPage() {
        // Shared by refresh and openUrlWithGeo, so both fill the screen the same way and whichever
        // answer arrives last is shown.
        observeOn(AndroidSchedulers.mainThread()).subscribe { result ->
            setLoading(false)
            when (result) {
                is Success -> {
                    analyticsUtils.trackInWebView(result.value.tracking?.javascript)
                    val page = result.value.response!!
                    // A null vendor list becomes empty, so render then shows the empty state.
                    vendors = page.vendors.orEmpty().map { it.toVendor() }
                    metadata = page.toMetadata()
                    render()
                }
                is Failure -> {
                    // Clearing metadata makes the next view creation load again.
                    metadata = null
                    showError(result.error is NoInternet, result.error.message.orEmpty())
                }
            }
        }.addTo(disposables)
    }

    /** Filter values are sets the filters screen keeps changing, so each request takes a copy. */
    private fun facet(key: String): Iterable<Any?>? = (filters[key] as? Iterable<*>)?.toList()

    /**
     * Redraws everything from the stored fields; each part is skipped when its view is missing.
     */
    private fun render() {
        find<RecyclerView>(R.id.vendors_list)?.adapter?.notifyDataSetChanged()
        find<ImageView>(R.id.vendors_banner)?.let { banner ->
            banner.visibleOrGone(getBanner() != null)
            getBanner()?.let { item ->
                banner.loadUrl(webUtils.toAbsoluteUrl(item.imageUrl), placeholder = R.drawable.img_placeholder)
                banner.setOnClickListener { openUrl(item.url, ProvidersTrackingParams("banner", 0)) }
            }
        }
        find<LinearLayout>(R.id.vendors_spotlight)?.let { strip ->
            strip.removeAllViews()
            (0 until getSpotlightCount()).forEach { position ->
                val item = getSpotlightItem(position) ?: return@forEach
                // The strip is emptied first, so repeated renders do not stack spotlight entries.
                strip.addView(TextView(strip.context).apply {
                    text = item.title
                    setPadding(24, 12, 24, 12)
                    setOnClickListener { openUrl(item.url, ProvidersTrackingParams("spotlight", position)) }
                })
            }
        }
        // Only the vendor list decides: a page with a banner or spotlight but no vendors still
        // shows the empty state.
        if (isEmpty()) showEmptyState() else showVendorList()
    }

    override fun getVendorCount(): Int = vendors.size

    override fun getVendor(position: Int): Provider.Vendor? = vendors.getOrNull(position)

    override fun setLoading(loading: Boolean) {
        this.loading = loading
        // Goes through tabView, whose progress helpers do nothing while there is no view.
        if (loading) tabView.showProgress() else tabView.hideProgress()
    }

    override fun isLoading(): Boolean = loading

    /**
     * A null URL opens nothing.
     */
    override fun openUrl(url: String?, trackingParams: ProvidersTrackingParams?) {
        url?.let(::openUrl)
    }

    /** The hearts show the vendors the server holds as the user's favourites. */
    private fun loadFavourites() {
        // Only a success that carries a favourites list replaces the set; a failure keeps the
        // previous ids.
        vendorRepository.getFavouriteGroups()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                (result as? Success)?.value?.response?.favourites?.let { saved ->
                    favourites.clear()
                    // Entries without an id are dropped.
                    favourites.addAll(saved.mapNotNull { it.id })
                    find<RecyclerView>(R.id.vendors_list)?.adapter?.notifyDataSetChanged()
                }
            }.addTo(disposables)
    }

    /** The favourite flag is toggled on the server; [isFavourite] tells what the last save left. */
    override fun saveVendor(position: Int, onSuccess: (() -> Unit)?, onError: (() -> Unit)?) {
        val vendor = getVendor(position) ?: return
        // One call serves both adding and removing, with an empty sectorId sent as null; after
        // success, which of the two happened is read from the local set, not from the response.
        vendorRepository.updateVendorUrl(vendor.id.orEmpty(), vendor.url.orEmpty(), sectorId.ifEmpty { null }, null)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                if (result is Success) {
                    // Example: a vendor whose id v1 is not in the set becomes favourite, so
                    // isFavourite is true and v1 is added; a second successful save removes it and
                    // sets false.
                    isFavourite = vendor.id !in favourites
                    if (isFavourite) favourites.add(vendor.id.orEmpty()) else favourites.remove(vendor.id)
                    onSuccess?.invoke()
                } else {
                    onError?.invoke()
                }
                // The row is rebound on both outcomes, so after a failure a heart toggled by the
                // tap returns to the set's state.
                find<RecyclerView>(R.id.vendors_list)?.adapter?.notifyItemChanged(position)
            }.addTo(disposables)
    }

    override fun resetSearch(resetState: Boolean) {
        // Clears every filter; the city is cleared only with resetState, and sectorId is kept.
        filters.clear()
        if (resetState) setCity(null)
        refresh()
    }

    override fun getLocationController(): GeoLocationController = geoLocationController

    /**
     * Empty when no id_grupo filter is set.
     */
    override fun getGroupId(): String = filters["id_grupo"]?.toString().orEmpty()

    override fun getTitle(): String = title ?: getString(R.string.tab_vendors)

    /**
     * The new filters are merged over the current ones unless clearAll empties them first, then
     * the list reloads.
     */
    override fun applyFilters(filters: MutableMap<String, Any>, clearAll: Boolean) {
        if (clearAll) this.filters.clear()
        this.filters.putAll(filters)
        refresh()
    }

    override fun getTabsView(): VendorsTabView = tabView

    override fun showCitySelector() {
        find<View>(R.id.vendors_city_selector)?.visibleOrGone(true)
    }

    override fun hideContent() {
        listOf(R.id.vendors_list, R.id.vendors_empty, R.id.vendors_error).forEach { find<View>(it)?.visibleOrGone(false) }
    }

    /** The expanded filters open over the screen; what they choose comes back to [applyFilters]. */
    override fun showFilters() {
        openExpandedFilters(requireActivity(), null, city?.let { ProvidersCity(it.townId, it.regionName, it.townName, it.townId, it.regionId, null, it.geozoneId) })
    }

    override fun hideCitySelector() {
        find<View>(R.id.vendors_city_selector)?.visibleOrGone(false)
    }

    override fun setCitySearchListener(citySearchBoxListener: CitySearchBoxListener) {
        citySearchListener = citySearchBoxListener
    }

    /**
     * Every result reaches the listener; a failure gives it an empty list, so the city list
     * empties rather than showing an error.
     */
    override fun searchCities(searchText: String?, citySearchBoxListener: CitySearchBoxListener, showOnlyHighlightedItems: Boolean) {
        vendorRepository.getCities(null, searchText, userProvider.getUser().userId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                citySearchBoxListener.onCitiesFound((result as? Success)?.value?.response.orEmpty().map { it.toCity() })
            }.addTo(disposables)
    }

    /** The cities found, one row each; a row picks its city. */
    private fun showCities(cities: List<Provider.City>) {
        val list = find<LinearLayout>(R.id.vendors_city_list) ?: return
        list.removeAllViews()
        cities.forEach { found ->
            list.addView(TextView(list.context).apply {
                // Example: region R and town T show as "R, T"; a null or empty region shows only
                // the town, and a null town with a region shows only the region.
                text = listOfNotNull(found.regionName?.ifEmpty { null }, found.townName).joinToString(", ")
                setPadding(24, 24, 24, 24)
                setOnClickListener { selectCity(found) }
            })
        }
    }

    override fun getBanner(): DirectoryVendorMetadata.Banner? = metadata?.banner

    override fun getSpotlightCount(): Int = metadata?.spotlight?.size ?: 0

    override fun getSpotlightItem(position: Int): DirectoryVendorMetadata.SpotlightItem? = metadata?.spotlight?.getOrNull(position)

    /** The directory's category and the filters applied, as the directory's query takes them. */
    override fun getFilters(): Map<String, Any> = mapOf("id_sector" to sectorId).filterValues { it.isNotEmpty() } + filters

    override fun isEmpty(): Boolean = vendors.isEmpty()

    override fun selectTab(position: Int) {
        selectedTab = position
    }

    override fun getSelectedTab(): Int = selectedTab

    override fun updateAutocomplete(considerAutocompleteWithFocus: Boolean) = Unit

    override fun showLoading() = refresh()

    /**
     * Does not reload; callers decide whether to refresh.
     */
    override fun setCity(city: Provider.City?) {
        this.city = city
        cityName = city?.townName.orEmpty()
    }

    /** The chosen city is kept for the next visit and the list reloads for it. */
    override fun selectCity(city: Provider.City) {
        setCity(city)
        geoLocationController.saveLastSelectedCity(city)
        hideCitySelector()
        hideKeyboard()
        refresh()
    }

    override fun getSearchText(): String? = null

    override fun isSearchEnabled(): Boolean = false

    override fun closeScreen() = navigationController.goToPreviousFragment()

    /**
     * Leaving the tab closes the city selector but leaves its typed text in place.
     */
    override fun onChangeTab() = hideCitySelector()

    override fun onReturnFromScreen(resetState: Boolean, fromOtherScreen: Boolean) = Unit

    override fun hideKeyboard() {
        view?.let { activity?.hideKeyboard(it) }
    }

    override fun showVendorList() {
        hideContent()
        find<View>(R.id.vendors_list)?.visibleOrGone(true)
    }

    override fun showEmptyState() {
        hideContent()
        find<View>(R.id.vendors_empty)?.visibleOrGone(true)
    }

    /** A vendor's page opens over the tab. */
    override fun openUrl(url: String) {
        (activity as? MainView)?.run { createWebViewFragment(webUtils.toAbsoluteUrl(url) ?: url, tabPosition) }
    }

    override fun loadUrl(url: String) = openUrl(url)

    override fun openLink(url: String) = openUrl(url)

    /** A directory page named by its URL (a category's, say) replaces the list. */
    override fun openUrlWithGeo(url: String, withPrefGeoIpId: Boolean) {
        // Progress shows as in refresh, and the answer goes through the same showPage, replacing
        // vendors and metadata; the saved geo preference id is sent only when withPrefGeoIpId is
        // true.
        setLoading(true)
        vendorRepository.getVendorsPage(null, url, geoLocationController.getGeoPreferencesId().takeIf { withPrefGeoIpId }).showPage()
    }

    /**
     * Reached through tabView's showError as well; it hides the list, picks the offline text for
     * NoInternet and shows the retry button.
     */
    private fun showError(noInternet: Boolean, trackingInfo: String) {
        Logger.log("Vendors not loaded: %s", trackingInfo)
        hideContent()
        find<TextView>(R.id.vendors_error_text)?.setText(if (noInternet) R.string.vendors_no_internet else R.string.vendors_error)
        find<View>(R.id.vendors_error)?.visibleOrGone(true)
        tabView.showRetry()
    }

    /**
     * The same screen as its tab sees it. Its applyFilters has the JVM signature of this class's,
     * so the fragment cannot implement both contracts itself.
     */
    private val tabView = object : VendorsTabView {
        override fun getVendorsView(): VendorsView = this@VendorsFragment
        override fun hideContent() = this@VendorsFragment.hideContent()
        override fun setTitle(title: String) {
            // Stored so that a recreated view shows the title again.
            this@VendorsFragment.title = title
            find<TextView>(R.id.vendors_title)?.text = title
        }
        override fun applyFilters(filters: Map<String, Any?>, clearAll: Boolean) =
            this@VendorsFragment.applyFilters(filters.filterValues { it != null }.mapValues { it.value!! }.toMutableMap(), clearAll)
        override fun showLoading() = this@VendorsFragment.showLoading()
        override fun showVendorList() = this@VendorsFragment.showVendorList()
        // Returns the fragment's activity, null while detached.
        override fun getActivity(): Activity? = activity
        override fun showError(noInternet: Boolean, trackingInfo: String) = this@VendorsFragment.showError(noInternet, trackingInfo)
        override fun refresh() = this@VendorsFragment.refresh()
        // Progress and retry exist only as views here; each helper does nothing when the view is
        // gone.
        override fun hideProgress() = find<View>(R.id.vendors_loading)?.visibleOrGone(false) ?: Unit
        override fun showProgress() = find<View>(R.id.vendors_loading)?.visibleOrGone(true) ?: Unit
        override fun showRetry() = find<View>(R.id.vendors_retry)?.visibleOrGone(true) ?: Unit
        override fun hideRetry() = find<View>(R.id.vendors_retry)?.visibleOrGone(false) ?: Unit
        override fun showEmptyState() = this@VendorsFragment.showEmptyState()
        override fun closeScreen() = this@VendorsFragment.closeScreen()
        override fun openUrl(url: String) = this@VendorsFragment.openUrl(url)
        override fun openWebPage(url: String) = openUrl(url)
        override fun openExternalUrl(url: String) {
            (activity as? MainView)?.openInBrowser(url)
        }
    }

    /** One row per vendor: its name opens its page, the heart saves it. */
    private inner class VendorAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = getVendorCount()

        /**
         * Rows have no typed holder; onBindViewHolder looks the views up on each bind.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vendors_item, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val vendor = getVendor(position) ?: return
            holder.itemView.findViewById<TextView>(R.id.vendors_item_name).text = vendor.name
            holder.itemView.setOnClickListener { openUrl(vendor.url, ProvidersTrackingParams("list", position)) }
            holder.itemView.findViewById<CheckBox>(R.id.vendors_item_favourite).apply {
                // Checked state comes from the favourites set, so every rebind shows the saved
                // state.
                isChecked = vendor.id in favourites
                // The position is read at click time from the holder, since the position bound
                // earlier can be stale after the list changes; NO_POSITION makes getVendor return
                // null and the save is skipped.
                setOnClickListener { saveVendor(holder.bindingAdapterPosition) }
            }
        }
    }

    private companion object {
        /** The filters' keys sent as repeated parameters rather than in the query. */
        val FACETS = setOf("faqs", "availability", "popularPriceRange", "capacityRange", "diversity")
    }
}

private fun RemoteProviderEntity.Vendor.toVendor() = Provider.Vendor(id, name, url, image)

/**
 * A city without townId uses its id instead.
 */
private fun RemoteProviderEntity.City.toCity() = Provider.City(townId ?: id, city, regionId, name, geoZoneId)

/**
 * A null banner stays null, so render hides the banner view; a null spotlight list maps to an
 * empty one.
 */
private fun RemoteVendorMetadataEntity.toMetadata() = DirectoryVendorMetadata(
    banner?.let { DirectoryVendorMetadata.Banner(null, it.url, it.image) },
    spotlight.orEmpty().map { DirectoryVendorMetadata.SpotlightItem(it.name, it.url, it.image) },
)
