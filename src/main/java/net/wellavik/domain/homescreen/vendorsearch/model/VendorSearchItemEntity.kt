package net.wellavik.domain.homescreen.vendorsearch.model

/** A vendor found by name; [listedVendor] is false for one the user typed in. */
data class VendorSearchItemEntity(
    val id: String?,
    val name: String?,
    val location: String?,
    val listedVendor: Boolean? = true
)
