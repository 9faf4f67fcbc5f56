package net.wellavik.launcher.presentation.screens.providers.filters.model

/** A group of the vendor directory's filters, as the providers screen shows them. */
data class FilterGroup(val name: String?, val filters: List<Filter>?) {

    data class Filter(val id: String?, val name: String?, val checked: Boolean?)
}
