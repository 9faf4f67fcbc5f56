package net.wellavik.launcher.presentation.vendors.filters.expanded

import androidx.fragment.app.FragmentActivity
import app.providers.ui.VendorsView
import filtermodel.FilterGroup
import filters.FiltersViewModel
import net.wellavik.data.network.models.vendors.ProvidersCity
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

/**
 * Opens the expanded filters over [activity]'s screen for this vendor directory: its filters, the
 * broad-search flag and [city]. The filters chosen there are applied to the directory, which the
 * screen closes back to; the location chosen becomes the directory's city and is kept for the next
 * visit, as the city selector's is. A vendor found by name there opens its page.
 */
fun VendorsView.openExpandedFilters(activity: FragmentActivity, isBroadSearch: String?, city: ProvidersCity?) {
    val query = HashMap(getFilters().mapValues { it.value.toString() })
    val fragment = VendorFiltersExpandedFragment.newInstance(query, isBroadSearch, city)
    fragment.viewLifecycleOwnerLiveData.observe(fragment) { owner ->
        owner ?: return@observe
        fragment.viewModel.searchParams.observe(owner) { event ->
            event.consume { params ->
                params.remove("location")?.let { chosenCity(fragment.viewModel)?.let { setCity(it); getLocationController().saveLastSelectedCity(it) } }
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

/** The location checked in the filters (a listed one, or a city found by name) as a directory city. */
private fun chosenCity(viewModel: FiltersViewModel): Provider.City? =
    viewModel.filterGroups.firstOrNull { it.type == FilterGroup.Type.LOCATION }?.items?.firstOrNull { it.checked == true }?.let { item ->
        val found = item.data as? ProvidersCity
        Provider.City(found?.townId ?: item.id, found?.city ?: item.name, found?.regionId, found?.name, found?.geoZoneId)
    }
