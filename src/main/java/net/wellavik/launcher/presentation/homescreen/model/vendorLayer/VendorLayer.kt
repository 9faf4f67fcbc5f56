package net.wellavik.launcher.presentation.homescreen.model.vendorLayer

/** The layer that suggests vendors, with the tracking its search tap runs. */
data class VendorLayer(val url: String? = null, val options: Options? = null) {

    data class Options(val search: Search?)

    data class Search(val trackingParams: TrackingParams?)

    data class TrackingParams(val click: Click?)

    data class Click(val javascript: String?)
}
