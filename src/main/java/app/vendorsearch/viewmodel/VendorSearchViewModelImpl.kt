/*
 * Holds the state of a vendor search screen. Typed queries from searchQuerySubject are debounced
 * and handled on the main thread by onSearchText, which updates searchText, the clear button and
 * the empty state, then runs the search use case and publishes the results to vendorItems.
 * selectVendor sets a flag that makes the next debounced query be skipped once. addVendor and
 * confirmVendor pass their results to registered callbacks and raise finishEvent. Every Rx
 * subscription goes into one CompositeDisposable, which is cleared in onCleared.
 */
package app.vendorsearch.viewmodel

import addvendor.AddVendorUseCase
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import event.Event
import net.wellavik.planner.features.vendor_search.models.SearchVendorAdded
import net.wellavik.planner.features.vendor_search.models.SearchVendorItem
import net.wellavik.planner.features.vendor_search.models.SearchVendorResponse
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import searchvendor.SearchVendorByNameUseCase
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * isHiredDefault seeds toggleState, and the two use-case results are checked as Success or
 * Failure.
 */
class VendorSearchViewModelImpl(
    private val isHiredDefault: Boolean,
    private val searchVendorByNameUseCase: SearchVendorByNameUseCase,
    private val addVendorUseCase: AddVendorUseCase
) : ViewModel(), VendorSearchViewModel {

    /**
     * Unset until the first successful search; after that it always ends with the blank item
     * appended by handleSearchResponse.
     */
    override val vendorItems: MutableLiveData<List<SearchVendorItem>> by lazy { MutableLiveData<List<SearchVendorItem>>() }

    override val finishEvent: MutableLiveData<Event<Boolean>> by lazy { MutableLiveData<Event<Boolean>>() }

    override val selectedVendorName by lazy { MutableLiveData<String>() }

    /**
     * Becomes true only through selectVendor while adding is enabled, and each processed query
     * resets it to false.
     */
    override val vendorSelectedState: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>().apply {
            value = false
        }
    }

    override val dismissEvent: MutableLiveData<Event<Boolean>>
        by lazy { MutableLiveData<Event<Boolean>>().apply { value = Event(false) } }

    override val clearButtonVisibility: MutableLiveData<Int>
        by lazy { MutableLiveData<Int>().apply { value = View.GONE } }

    override val emptyStateVisibility: MutableLiveData<Int>
        by lazy { MutableLiveData<Int>().apply { value = View.GONE } }

    val searchText: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    override val searchInProgress: MutableLiveData<Boolean>
        by lazy { MutableLiveData<Boolean>().apply { value = false } }

    override val toggleState: MutableLiveData<Boolean>
        by lazy { MutableLiveData<Boolean>().apply { value = isHiredDefault } }

    /**
     * Must be assigned before any search, addVendor or openCategoryUrl call, or reading it throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var vendorSearchCategory: VendorSearchCategory

    /**
     * Link from the last successful search response; while it is null, confirmVendor skips its
     * callback.
     */
    private var vendorLink: String? = null

    var selectedVendor: SearchVendorItem? = null
        private set

    /**
     * Set by selectVendor and cleared by the next onSearchText call, which drops that query.
     */
    private var vendorSelected = false

    private var addEnabled = false
    val isAddEnabled: Boolean
        get() = addEnabled

    var onOpenUrl: ((String) -> Unit)? = null
        private set
    var onVendorUrl: ((String) -> Unit)? = null
        private set
    var onAddVendor: ((String, String) -> Unit)? = null
        private set

    var searchFailed = false

    private val disposables = CompositeDisposable()

    override val searchQuerySubject = PublishSubject.create<String>()

    init {
        // Debounce typed queries before searching
        searchQuerySubject
            .debounce(400, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Only text followed by 400 ms of quiet arrives here. Typing "fl", "flo" and
                // "flor" quickly gives one call, with "flor".
                onSearchText(it)
            }.addTo(disposables)
    }

    override fun closeScreen() {
        finishEvent.value = Event(true)
    }

    private fun updateEmptyState() {
        // A null or empty query, or a failed last search, shows the empty state. For example,
        // "cake" with no failure hides it.
        if (searchText.value.isNullOrEmpty() || searchFailed) {
            emptyStateVisibility.value = View.VISIBLE
        } else {
            emptyStateVisibility.value = View.GONE
        }
    }

    fun updateClearButton() {
        // A null selection state counts as not selected.
        if (!searchText.value.isNullOrEmpty() && vendorSelectedState.value != true) {
            clearButtonVisibility.value = View.VISIBLE
        } else {
            clearButtonVisibility.value = View.GONE
        }
    }

    private fun handleAddedVendor(vendor: SearchVendorAdded) {
        // An empty URL skips the callback, but the screen closes either way.
        if (vendor.url.isNotEmpty()) {
            onVendorUrl?.invoke(vendor.url)
        }
        closeScreen()
    }

    private fun handleSearchResponse(response: SearchVendorResponse) {
        // Cleared before updateEmptyState so that an earlier failure no longer keeps the empty
        // state visible.
        searchFailed = false
        updateEmptyState()
        vendorLink = response.link.url

        val newItems = mutableListOf<SearchVendorItem>().apply {
            addAll(response.items)
            // With 3 results the list holds 4 entries, and a response with no items still yields
            // one.
            add(SearchVendorItem("", "", ""))
        }

        vendorItems.value = newItems
    }

    override fun dismissScreen() {
        dismissEvent.value = Event(true)
    }

    override fun addVendor() {
        // Nothing happens without a selected vendor. If the add fails, the result is ignored and
        // the screen stays open.
        selectedVendor?.let { selectedVendor ->
            toggleState.value?.let { hired ->
                addVendorUseCase
                        .execute(
                            selectedVendor.companyId,
                            vendorSearchCategory.categoryId.toString(),
                            hired,
                            SearchVendorAdded::class
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { result ->
                            if (result is Success) {
                                handleAddedVendor(result.value)
                            }
                        }.addTo(disposables)
            }
        }
    }

    override fun setOnAddVendor(callback: ((String, String) -> Unit)?) {
        onAddVendor = callback
    }

    /**
     * The item and the skip flag are always recorded. The visible selection state changes only
     * when adding is enabled.
     */
    override fun selectVendor(item: SearchVendorItem?) {
        selectedVendor = item
        vendorSelected = true

        if (isAddEnabled) {
            selectedVendorName.value = selectedVendor?.name
            vendorSelectedState.value = true
            updateClearButton()
        }
    }

    override fun confirmVendor() {
        // Receives the typed text and the last search link. Without a successful search, the
        // callback is skipped, but the screen still closes.
        vendorLink?.let { searchUrl ->
            searchText.value?.let { vendorName ->
                onAddVendor?.invoke(vendorName, searchUrl)
            }
        }
        closeScreen()
    }

    override fun setOnOpenUrl(callback: ((String) -> Unit)?) {
        onOpenUrl = callback
    }

    override fun setOnVendorUrl(callback: ((String) -> Unit)?) {
        onVendorUrl = callback
    }

    override fun openCategoryUrl() {
        onOpenUrl?.invoke(vendorSearchCategory.url)
        closeScreen()
    }

    override fun toggle() {
        toggleState.value?.let {
            toggleState.value = !it
        }
    }

    override fun setAddEnabled(value: Boolean) {
        addEnabled = value
    }

    private fun onSearchText(text: String) {
        // Exactly one query is skipped after each selection.
        if (!vendorSelected) {
            searchText.value = text
            vendorSelectedState.value = false

            updateClearButton()
            updateEmptyState()

            // An empty query starts no search and turns the progress flag off.
            searchText.value?.takeIf { it.isNotEmpty() }?.also {
                searchInProgress.value = true

                searchVendorByNameUseCase
                        .execute(
                            it,
                            vendorSearchCategory.categoryId.toString(),
                            SearchVendorResponse::class
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { result ->
                            when {
                                result is Success -> {
                                    handleSearchResponse(result.value)
                                }
                                result is Failure -> {
                                    searchFailed = true
                                    updateEmptyState()
                                }
                            }
                            // Runs after both success and failure, so the progress indicator
                            // always stops once a result arrives.
                            searchInProgress.value = false
                        }.addTo(disposables)
            } ?: run {
                searchInProgress.value = false
            }
        } else {
            vendorSelected = false
        }
    }

    override fun onCleared() {
        // Disposes the debounced query stream and any pending requests, so no results are
        // delivered after the ViewModel is cleared.
        disposables.clear()
    }
}
