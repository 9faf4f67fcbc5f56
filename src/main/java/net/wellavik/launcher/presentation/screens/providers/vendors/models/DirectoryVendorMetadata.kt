package net.wellavik.launcher.presentation.screens.providers.vendors.models

/** What the vendor directory shows besides its list: a banner and the spotlighted vendors. */
data class DirectoryVendorMetadata(val banner: Banner?, val spotlight: List<SpotlightItem>) {

    data class Banner(val title: String?, val url: String?, val imageUrl: String?)

    data class SpotlightItem(val title: String?, val url: String?, val imageUrl: String?)
}
