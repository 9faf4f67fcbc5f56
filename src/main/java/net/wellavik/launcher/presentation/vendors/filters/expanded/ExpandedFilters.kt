package net.wellavik.launcher.presentation.vendors.filters.expanded

import androidx.fragment.app.FragmentActivity
import app.providers.ui.VendorsView
import net.wellavik.data.network.models.vendors.ProvidersCity
import net.wellavik.launcher.R

/**
 * Opens the expanded filters over [activity]'s screen for this vendor directory: its filters, the
 * broad-search flag and [city]. The filters chosen there are applied to the directory, which the
 * screen closes back to; a vendor found by name there opens its page.
 */
fun VendorsView.openExpandedFilters(activity: FragmentActivity, isBroadSearch: String?, city: ProvidersCity?) {
    val query = HashMap(getFilters().mapValues { it.value.toString() })
    val fragment = VendorFiltersExpandedFragment.newInstance(query, isBroadSearch, city)
    fragment.viewLifecycleOwnerLiveData.observe(fragment) { owner ->
        owner ?: return@observe
        fragment.viewModel.searchParams.observe(owner) { event ->
            event.consume { params ->
                applyFilters(params, false)
                activity.supportFragmentManager.popBackStack()
            }
        }
        fragment.viewModel.vendorUrl.observe(owner) { event -> event.consume(::openUrl) }
    }
    activity.supportFragmentManager.beginTransaction()
        .replace(R.id.main_container, fragment)
        .addToBackStack(null)
        .commit()
}
