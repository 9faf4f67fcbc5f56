package app.providers.ui

import android.app.Activity
import app.geolocation.GeoLocationController
import net.wellavik.data.network.models.vendors.ProvidersTrackingParams
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.vendors.models.DirectoryVendorMetadata

/**
 * Declares the vendor list contract: indexed vendors and spotlight items, an optional banner,
 * filters, tabs, city selection and search, and favourite state. It also covers loading, empty and
 * error-free states and several URL entry points. getTabsView and VendorsTabView.getVendorsView
 * let each side reach the other.
 */
interface VendorsView {

    fun getVendorCount(): Int
    fun getVendor(position: Int): Provider.Vendor?
    fun setLoading(loading: Boolean)

    /**
     * Pairs with setLoading so callers can query the flag they set.
     */
    fun isLoading(): Boolean
    fun openUrl(url: String?, trackingParams: ProvidersTrackingParams?)

    /**
     * Both callbacks default to null, so a caller may save without hearing the outcome.
     */
    fun saveVendor(position: Int, onSuccess: (() -> Unit)? = null, onError: (() -> Unit)? = null)
    var cityName: String

    var isFavourite: Boolean

    fun resetSearch(resetState: Boolean)

    fun getLocationController():GeoLocationController

    fun getGroupId(): String
    fun getTitle(): String
    /**
     * Unlike VendorsTabView.applyFilters, this takes a mutable map whose values are non-null.
     */
    fun applyFilters(filters: MutableMap<String, Any>, clearAll: Boolean)
    fun getTabsView(): VendorsTabView

    fun showCitySelector()
    fun hideContent()
    fun showFilters()

    fun hideCitySelector()
    fun setCitySearchListener(citySearchBoxListener: CitySearchBoxListener)
    /**
     * Unlike setCitySearchListener, the listener is passed with each search together with a
     * highlighted-only flag.
     */
    fun searchCities(searchText: String?, citySearchBoxListener: CitySearchBoxListener, showOnlyHighlightedItems: Boolean)

    fun getBanner(): DirectoryVendorMetadata.Banner?

    fun getSpotlightCount(): Int
    fun getSpotlightItem(position: Int): DirectoryVendorMetadata.SpotlightItem?

    fun getFilters(): Map<String, Any>

    fun isEmpty(): Boolean
    fun selectTab(position: Int)
    fun getSelectedTab(): Int

    fun updateAutocomplete(considerAutocompleteWithFocus: Boolean)
    fun getActivity(): Activity?
    fun showLoading()

    fun refresh()

    /**
     * setCity accepts null while selectCity needs a non-null city.
     */
    fun setCity(city: Provider.City?)
    fun selectCity(city: Provider.City)

    fun getSearchText():String?

    var sectorId: String
    fun isSearchEnabled():Boolean



    fun closeScreen()
    fun onChangeTab()



    fun hideKeyboard()
    fun showVendorList()

    fun showEmptyState()



    /**
     * Overloads openUrl with a non-null url and no tracking parameters.
     */
    fun openUrl(url: String)
    fun loadUrl(url: String)
    fun openLink(url: String)
    /**
     * Adds a withPrefGeoIpId flag to the plain URL overloads above.
     */
    fun openUrlWithGeo(url: String, withPrefGeoIpId: Boolean)
}
