package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

/** One page of a directory search: its vendors, banner and spotlight items. */
data class RemoteVendorMetadataEntity(
    val total: Int?,
    val page: Int?,
    val vendors: List<RemoteProviderEntity.Vendor>?,
    val banner: Banner? = null,
    val spotlight: List<SpotlightItem>? = null
) {
    data class Banner(val image: String?, val url: String?)

    data class SpotlightItem(val name: String?, val image: String?, val url: String?)
}
