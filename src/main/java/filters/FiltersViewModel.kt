/*
 * Drives a filter screen: it loads filter groups through a use case, tracks the facet items the
 * user checks in four name sets, and turns those sets plus the checked location and calendar items
 * into a search-parameter map published as a one-shot event. City and vendor lookups run as RxJava
 * singles on the io scheduler and report back on the main thread. There they update loading and
 * error LiveData flags and the observable lists the view binds to. Starting a new city or vendor
 * search disposes the one held before. filterParams, categoryId and selectedCity are read when
 * loadFilters builds its query, so they must be set before it is called.
 */
package filters

import android.app.Application
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.lifecycle.MutableLiveData

import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

import domain.CitiesResponse
import domain.GetFiltersCitiesUseCase
import domain.GetFiltersExtendedUseCase
import domain.GetFiltersVendorsUseCase

import event.Event

import filtermodel.FilterGroup
import filtermodel.FilterItem
import filtermodel.FilterResult
import filtermodel.FiltersExpandedMapper

import flags.FlagSystemManager

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers

import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.data.network.models.vendors.ProvidersCity
import net.wellavik.data.network.models.vendors.ProvidersVendor

import observable.ObservableMutableList

import res.R

import base.BaseView

import viewmodel.BaseViewModel

class FiltersViewModel(
    val app: Application,
    private val analyticsUtils: AnalyticsUtils,
    val flagSystemManager: FlagSystemManager,
    private val getFiltersExtendedUseCase: GetFiltersExtendedUseCase,
    private val getFiltersCitiesUseCase: GetFiltersCitiesUseCase,
    private val filtersExpandedMapper: FiltersExpandedMapper,
    private val getFiltersVendorsUseCase: GetFiltersVendorsUseCase
) : BaseViewModel(app), BaseView {

    companion object {
        @JvmStatic
        fun loadImage(view: ImageView, imageUrl: String?) {
            view.loadUrl(imageUrl)
        }
    }

    /**
     * These flags start at false so an observer gets a defined state as soon as it subscribes.
     */
    val filtersError: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    val filtersLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    /**
     * buildFilterQuery reads the keys "id_sector" and "id_grupo" from this map; a null map or a
     * missing key becomes an empty string.
     */
    var filterParams: HashMap<String, String>? = null
    var categoryId: String? = null
    var selectedCity: ProvidersCity? = null
    val filterGroups = ObservableMutableList<FilterGroup>()
    val vendors = ObservableMutableList<ProvidersVendor>()
    /** Holds the checked item's views only while it is delivered, then null. */
    val checkedItem = MutableLiveData<Triple<Boolean, CheckBox, TextView>?>()
    val searchParams = MutableLiveData<Event<HashMap<String, Any>>>()
    val selectedLocation = MutableLiveData<Event<String>>()
    val vendorUrl = MutableLiveData<Event<String>>()
    /**
     * Starts as null rather than false, giving three states: null before any calendar action, true
     * from showCalendarLoading, false from resetCalendar.
     */
    val calendarLoading = MutableLiveData<Boolean?>().apply { value = null }
    val vendorLoading = MutableLiveData<Boolean>().apply { value = false }
    val vendorError = MutableLiveData<Boolean>().apply { value = false }
    val cityLoading = MutableLiveData<Boolean>().apply { value = false }
    val cityError = MutableLiveData<Boolean>().apply { value = false }
    /**
     * Carries no payload; onClearClicked posts null, so observers react to the emission itself.
     */
    val resetEvent = MutableLiveData<String>()

    /**
     * Selected names per facet, kept as sets so checking the same name twice stores it once.
     * onItemChecked updates them and applyFilterGroups seeds them from items that arrive already
     * checked.
     */
    private val selectedFaqs = mutableSetOf<String>()
    private val selectedPriceRanges = mutableSetOf<String>()
    private val selectedCapacityRanges = mutableSetOf<String>()
    private val selectedDiversities = mutableSetOf<String>()

    /** The city and vendor searches under way: a newer one drops the one before. */
    private var citySearch: Disposable? = null
    private var vendorSearch: Disposable? = null

    /**
     * Example: FAQ "wifi" checked, location item with id "12" checked and two dated calendar items
     * checked give {"faqs": {"wifi"}, "location": "12", "availability": [date1, date2]}. The sets
     * go into the map as they are, not copied.
     */
    private fun buildSearchParams(): HashMap<String, Any> {
        val searchParams = HashMap<String, Any>()

        // Facet filters: ignore empty selections
        if (selectedFaqs.isNotEmpty()) {
            searchParams["faqs"] = selectedFaqs
        }
        if (selectedPriceRanges.isNotEmpty()) {
            searchParams["popularPriceRange"] = selectedPriceRanges
        }
        if (selectedCapacityRanges.isNotEmpty()) {
            searchParams["capacityRange"] = selectedCapacityRanges
        }
        if (selectedDiversities.isNotEmpty()) {
            searchParams["diversity"] = selectedDiversities
        }

        // Location: first checked item in location group
        val locationGroup = filterGroups.find { it.type == FilterGroup.Type.LOCATION }
        val selectedLocation = locationGroup?.items?.firstOrNull { it.checked == true }
        // A location is sent only when it has both a name and an id, and only the id goes into the
        // map.
        if (selectedLocation?.name != null && selectedLocation.id != null) {
            searchParams["location"] = selectedLocation.id
        }

        val calendarDateGroup = filterGroups.find { it.type == FilterGroup.Type.CALENDAR }
        val selectedDatesItems = calendarDateGroup?.items?.filter { it.checked == true }
        if (!selectedDatesItems.isNullOrEmpty()) {
            // Items with a null or empty name are dropped here. The emptiness test above runs on
            // the items, not the names, so "availability" can still be set to an empty list.
            val selectedDates = selectedDatesItems.mapNotNull { item ->
                item.name?.takeIf { it.isNotEmpty() }
            }
            searchParams["availability"] = selectedDates
        }

        return searchParams
    }

    /**
     * Mirror of showCalendarLoading: both clear the vendor flags, and this one marks the calendar
     * as no longer loading.
     */
    fun resetCalendar() {
        calendarLoading.value = false
        vendorLoading.value = false
        vendorError.value = false
    }

    /**
     * A checked item adds its name only when non-empty; an unchecked item removes its name
     * whatever it is. The other three update helpers follow the same rule for their own sets.
     */
    private fun updateCapacity(item: FilterItem) {
        if (item.checked == true) {
            item.name?.takeIf { it.isNotEmpty() }?.let { selectedCapacityRanges.add(it) }
        } else {
            item.name?.let { selectedCapacityRanges.remove(it) }
        }
    }

    private fun updateDiversity(item: FilterItem) {
        if (item.checked == true) {
            item.name?.takeIf { it.isNotEmpty() }?.let { selectedDiversities.add(it) }
        } else {
            item.name?.let { selectedDiversities.remove(it) }
        }
    }

    private fun updateFaqs(item: FilterItem) {
        if (item.checked == true) {
            item.name?.takeIf { it.isNotEmpty() }?.let { selectedFaqs.add(it) }
        } else {
            item.name?.let { selectedFaqs.remove(it) }
        }
    }

    private fun updatePrice(item: FilterItem) {
        if (item.checked == true) {
            item.name?.takeIf { it.isNotEmpty() }?.let { selectedPriceRanges.add(it) }
        } else {
            item.name?.let { selectedPriceRanges.remove(it) }
        }
    }

    fun onItemChecked(item: FilterItem, checkBox: CheckBox, title: TextView) {
        // A null checked state counts as unchecked, so the first tap on a fresh item makes it
        // true.
        item.checked = !(item.checked ?: false)
        // Other kinds, such as city results, only flip the item's flag and leave the facet sets
        // alone. No search parameters are published from here.
        when (item.kind) {
            FilterItem.Kind.FAQS -> updateFaqs(item)
            FilterItem.Kind.PRICE -> updatePrice(item)
            FilterItem.Kind.CAPACITY -> updateCapacity(item)
            FilterItem.Kind.DIVERSITY -> updateDiversity(item)
            else -> { /* no-op */ }
        }
        // checked was set to a non-null value at the top of this method, so the !! cannot throw
        // here. The views are dropped once delivered, so they don't outlive their screen.
        checkedItem.value = Triple(item.checked!!, checkBox, title)
        checkedItem.value = null
    }

    /**
     * Location items behave like radio buttons: only the clicked item stays checked (compared by
     * equality), and the new parameters are published at once. Any other group sends the item's
     * name instead, or an empty string if it has none.
     */
    fun onItemClicked(item: FilterItem) {
        if (item.group.type == FilterGroup.Type.LOCATION) {
            item.group.items?.forEach { it.checked = item == it }
            publishSearchParams()
        } else {
            selectedLocation.value = Event(item.name ?: "")
        }
    }

    /**
     * Input of zero or one character makes no request and cuts the group back to its header. For
     * example, "m" resets the group and "ma" searches.
     */
    fun searchCities(item: FilterItem, input: AppCompatAutoCompleteTextView) {
        /* if the text is too small, we just reset */
        if (input.text.isEmpty() || input.text.length <= 1) {
            replaceGroupItems(item.group)
        } else {
            // Disposing the earlier search keeps a slower, older response from overwriting the
            // results for the newer text.
            citySearch?.dispose()
            cityLoading.value = true
            getFiltersCitiesUseCase.getCities(input.text.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<CitiesResponse>() {
                    override fun onSuccess(response: CitiesResponse) {
                        onCitiesLoaded(item.group, response)
                    }

                    override fun onError(cause: Throwable) {
                        onCitiesError(item.group, cause)
                    }
                }).also { citySearch = it }
        }
    }

    fun searchVendors(inputVendor: AppCompatAutoCompleteTextView) {
        // Disposed before the length check, so a search still pending cannot refill the list that
        // a short input clears.
        vendorSearch?.dispose()
        if (inputVendor.text.isNullOrEmpty() || inputVendor.text.toString().length <= 1) {
            vendors.clear()
            vendorLoading.value = false
            vendorError.value = false
            return
        }

        vendorLoading.value = true

        val params = getFiltersVendorsUseCase.buildVendorParams(
            null,
            inputVendor.text.toString()
        )

        getFiltersVendorsUseCase.getVendors(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<List<ProvidersVendor>>() {
                override fun onSuccess(vendors: List<ProvidersVendor>) {
                    onVendorsLoaded(vendors)
                }

                override fun onError(cause: Throwable) {
                    onVendorsError(cause)
                }
            }).also { vendorSearch = it }
    }

    fun onVendorSelected(vendor: ProvidersVendor) {
        // A vendor with no URL still sends an event, with an empty string.
        vendorUrl.value = Event(vendor.url ?: "")
    }

    /**
     * The item at index 0 is kept as the group's header and everything after it is replaced. For
     * example, [header, A, B] with newItems [C] becomes [header, C], and the default empty list
     * leaves only the header.
     */
    private fun replaceGroupItems(group: FilterGroup, newItems: MutableList<FilterItem> = mutableListOf()) {
        val groupHeader = group.items?.let { items -> items[0] }
        group.items?.clear()
        groupHeader?.let { group.items?.add(it) }
        group.items?.addAll(newItems)
        // The same group object is written back at its own index so that the observable list
        // reports a change to observers; a group no longer listed (the filters were loaded again)
        // is not shown, so nothing is written.
        filterGroups.indexOf(group).takeIf { it >= 0 }?.let { filterGroups[it] = group }
    }

    fun showCalendarLoading() {
        calendarLoading.value = true
        vendorLoading.value = false
        vendorError.value = false
    }

    /**
     * Clears the error first so the view leaves its error state before the reload starts.
     */
    override fun onRetry() {
        filtersError.value = false
        loadFilters()
    }
    
    private fun publishSearchParams() {
        // postValue lets this run from any thread; the value reaches observers later on the main
        // thread.
        searchParams.postValue(Event(buildSearchParams()))
    }

    fun onClearClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // null is posted on purpose; the emission itself is the signal.
        resetEvent.postValue(null)
    }

    /**
     * Exceptions thrown while the query is built or the chain is set up are caught below and end
     * in the same error state as a failed request.
     */
    fun loadFilters() {
        try {
            filtersLoading.value = true
            val query = buildFilterQuery()

            getFiltersExtendedUseCase
                .getFilters(query)
                .subscribeOn(Schedulers.io())
                .map { result ->
                    trackEvent(result.tracking)
                    val categoryName = app.getString(R.string.filters_dialog_category)
                    filtersExpandedMapper.expand(result, categoryName)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposableSingleObserver<FilterResult>() {
                    override fun onSuccess(result: FilterResult) {
                        filtersLoading.value = false
                        applyFilterGroups(result)
                    }

                    override fun onError(cause: Throwable) {
                        filtersLoading.value = false
                        onFiltersError(cause)
                    }
                })
        } catch (cause: Throwable) {
            onFiltersError(cause)
        }
    }

    private fun onFiltersError(cause: Throwable?) {
        filtersError.value = true
        println("FILTERS :: ${cause?.localizedMessage}")
    }

    /**
     * Besides replacing the groups, this seeds the facet sets from items the response already
     * marks as checked, so those preselections appear in later search parameters. A result with no
     * groups is reported as an error.
     */
    private fun applyFilterGroups(result: FilterResult?) {
        val newFilterGroups = result?.groups
        if (newFilterGroups != null) {
            filterGroups.clear()
            filterGroups.addAll(newFilterGroups)
            for (group in newFilterGroups) {
                group.items.filter { it.kind == FilterItem.Kind.FAQS && it.checked == true }
                    .mapNotNull { it.name }
                    .let { selectedFaqs.addAll(it) }

                group.items.filter { it.kind == FilterItem.Kind.PRICE && it.checked == true }
                    .mapNotNull { it.name }
                    .let { selectedPriceRanges.addAll(it) }

                group.items.filter { it.kind == FilterItem.Kind.CAPACITY && it.checked == true }
                    .mapNotNull { it.name }
                    .let { selectedCapacityRanges.addAll(it) }

                group.items.filter { it.kind == FilterItem.Kind.DIVERSITY && it.checked == true }
                    .mapNotNull { it.name }
                    .let { selectedDiversities.addAll(it) }
            }
        } else {
            onFiltersError(Throwable("filters list is empty"))
        }
    }

    private fun buildFilterQuery(): Map<String, String> {
        val params = filterParams
        // Example: with filterParams and categoryId both null, the query gets sector "", group "",
        // categoryId "0" and an empty filter map.
        val sectorId = params?.get("id_sector") ?: ""
        val groupId = params?.get("id_grupo") ?: ""
        val categoryIdSafe = categoryId ?: "0"
        return getFiltersExtendedUseCase.buildQuery(
            filterParams = params ?: emptyMap(),
            sector = sectorId,
            group = groupId,
            categoryId = categoryIdSafe,
            city = selectedCity
        )
    }

    /**
     * On failure the group keeps only its header, so results from an earlier search do not linger.
     */
    private fun onCitiesError(group: FilterGroup, cause: Throwable?) {
        cityLoading.value = false
        cityError.value = true
        replaceGroupItems(group)
        println("FILTERS :: ${cause?.localizedMessage}")
    }

    private fun onCitiesLoaded(group: FilterGroup, result: CitiesResponse) {
        val filterItems = mutableListOf<FilterItem>()

        result.cities?.forEach { city ->
            val name = if (TextUtils.isEmpty(city.name)) {
                city.city
            } else {
                "${city.name}, ${city.city}"
            }
            val item = FilterItem(
                group = group,
                name = name,
                id = city.id,
                kind = FilterItem.Kind.CITIES_RESULT,
                target = FilterItem.Target.URL,
                data = city
            )
            filterItems.add(item)
        }

        replaceGroupItems(group, filterItems)
        cityLoading.value = false
        // A successful response with no cities still raises the error flag, so the view shows its
        // error state when nothing matched.
        cityError.value = filterItems.isEmpty()
    }

    private fun onVendorsError(cause: Throwable?) {
        println("FILTERS :: ${cause?.localizedMessage}")
        vendors.clear()
        vendorLoading.value = false
        vendorError.value = true
    }

    private fun onVendorsLoaded(result: List<ProvidersVendor>) {
        // An empty vendor list is handled as an error: the list is cleared and vendorError turns
        // true.
        if (result.isNotEmpty()) {
            vendorLoading.value = false
            vendorError.value = false
            vendors.clear()
            vendors.addAll(result)
        } else {
            onVendorsError(Throwable("vendors list is empty"))
        }
    }

    private fun trackEvent(trackingInfo: NativeDataTracking?) {
        // Responses with no tracking data are skipped; otherwise the data's javascript is handed
        // to the analytics helper.
        if (trackingInfo != null) {
            analyticsUtils.trackInWebView(trackingInfo.javascript)
        }
    }
}
