package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

/** The page of a vendor just added to the user's vendors. */
data class RemoteSearchVendorAddedEntity(val url: String)
