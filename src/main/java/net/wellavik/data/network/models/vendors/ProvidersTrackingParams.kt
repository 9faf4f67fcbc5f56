package net.wellavik.data.network.models.vendors

/** Where in the directory a vendor was opened from, for tracking. */
data class ProvidersTrackingParams(val section: String?, val position: Int?)
