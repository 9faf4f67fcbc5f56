package net.wellavik.planner.features.vendor_search.models

/** The vendors found by name, and the link that adds one that isn't listed. */
data class SearchVendorResponse(val link: Link, val items: List<SearchVendorItem>) {

    data class Link(val url: String?)
}
