package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

/** A task's vendor category, as the checklist API sends it. */
data class RemoteVendorCategoryEntity(val id: Int?, val text: String?, val icon: String?, val url: String?)
