package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

/** A group of directory filters; [type] names the kind of its items (e.g. LOCATION, PRICE). */
data class RemoteFilterGroupEntity(val id: String?, val name: String?, val type: String?, val items: List<Item>?) {

    data class Item(val id: String?, val name: String?, val checked: Boolean? = null, val url: String? = null)
}
