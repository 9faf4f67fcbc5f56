package net.wellavik.planner.features.vendor_search.models

/** A vendor found by name; [location] is where it works. */
data class SearchVendorItem(val companyId: String, val name: String?, val location: String?)
