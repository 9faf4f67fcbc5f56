package net.wellavik.planner.multi.checklist.presentation.commons.models.vendors

/** The vendor category a completed task suggests looking for. */
data class VendorCategory(val id: Int, val name: String, val icon: String, val url: String)
