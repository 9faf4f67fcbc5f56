package net.wellavik.planner.features.vendor_search.models

/** The vendor category a vendor search runs in, and its page. */
data class VendorSearchCategory(val categoryId: Int, val name: String, val icon: String, val url: String)
