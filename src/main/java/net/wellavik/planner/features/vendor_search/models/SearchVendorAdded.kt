package net.wellavik.planner.features.vendor_search.models

/** The page of a vendor just added to the user's vendors. */
data class SearchVendorAdded(val url: String)
