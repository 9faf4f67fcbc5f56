/*
 * Declares the card view model contract: two get overloads load recommended vendors and publish
 * them as one-shot Event values through LiveData, alongside vendor click and selection state.
 */
package app.pelranix

import androidx.lifecycle.MutableLiveData

import event.Event

import viewmodel.BaseViewModelContract

import vendors.RecommendedVendor
import vendors.RecommendedVendors
import vendors.Vendor

interface PelraNixCardViewModel : BaseViewModelContract<RecommendedVendors> {
    /**
     * In PelraNixCardViewModelImpl, only get(thumbId, categoryId) posts to this.
     */
    val vendorsLiveData: MutableLiveData<Event<List<RecommendedVendor>>>
    val vendorClick: MutableLiveData<Event<RecommendedVendor>>
    var selectedVendor: Vendor?

    fun get(thumbId : String, categoryId : String)

    fun get()
}
