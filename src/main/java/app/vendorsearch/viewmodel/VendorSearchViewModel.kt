/*
 * Declares the contract a vendor search screen binds to. Typed text is pushed into
 * searchQuerySubject, and results come back through vendorItems plus LiveData flags for progress,
 * selection, clear button and empty state. Event-wrapped finish and dismiss signals close the
 * screen, and the setOn methods register callbacks that receive URLs or a vendor name and link.
 */
package app.vendorsearch.viewmodel

import androidx.lifecycle.LiveData
import event.Event
import net.wellavik.planner.features.vendor_search.models.SearchVendorItem
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import io.reactivex.rxjava3.subjects.PublishSubject

interface VendorSearchViewModel {
    var vendorSearchCategory: VendorSearchCategory

    val finishEvent: LiveData<Event<Boolean>>
    fun closeScreen()
    fun dismissScreen()
    val dismissEvent: LiveData<Event<Boolean>>
    val searchQuerySubject: PublishSubject<String>
    val vendorItems: LiveData<List<SearchVendorItem>>
    fun selectVendor(item: SearchVendorItem?)
    fun confirmVendor()
    fun setOnVendorUrl(callback: ((String) -> Unit)?)
    fun toggle()
    fun openCategoryUrl()
    fun setOnOpenUrl(callback: ((String) -> Unit)?)
    fun addVendor()
    fun setOnAddVendor(callback: ((String, String) -> Unit)?)

    fun setAddEnabled(value: Boolean)

    val toggleState: LiveData<Boolean>

    val selectedVendorName: LiveData<String>

    val vendorSelectedState: LiveData<Boolean>

    val searchInProgress: LiveData<Boolean>

    val clearButtonVisibility: LiveData<Int>
    val emptyStateVisibility: LiveData<Int>
}
