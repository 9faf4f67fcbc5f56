package net.wellavik.data.network.models.vendors

/** A vendor of the directory, found by name; [url] is its page. */
data class ProvidersVendor(val id: String?, val name: String?, val sectorId: String?, val url: String?, val image: String? = null)
