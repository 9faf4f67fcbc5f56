package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

/** Vendors found by name, and the link that adds one that isn't listed. */
data class RemoteSearchVendorResponseEntity(val link: Link?, val items: List<Item>?) {

    data class Link(val url: String?)

    data class Item(val companyId: String, val name: String?, val location: String?)
}
