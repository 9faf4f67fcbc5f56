package net.wellavik.domain.homescreen.vendorsearch.model

/** The home screen's vendor search: the vendors found and the link that adds an unlisted one. */
data class VendorSearchEntity(val addVendorLink: String?, val items: List<VendorSearchItemEntity>?)
