package domain

import net.wellavik.data.network.models.vendors.ProvidersCity

/** The directory's cities whose name matches a search. */
data class CitiesResponse(val cities: List<ProvidersCity>?)
