package app.providers.ui

import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

/** Gets the cities found for a search text. */
fun interface CitySearchBoxListener {
    fun onCitiesFound(cities: List<Provider.City>)
}
