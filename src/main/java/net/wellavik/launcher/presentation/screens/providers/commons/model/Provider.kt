package net.wellavik.launcher.presentation.screens.providers.commons.model

/** What the vendor directory lists: cities, vendors and search suggestions. */
sealed class Provider {

    /** A city to search vendors in; [home] marks the user's own city. */
    data class City(
        val townId: String?,
        val townName: String?,
        val regionId: String?,
        val regionName: String?,
        val geozoneId: String?
    ) : Provider() {
        var home: Boolean = false
    }

    data class Vendor(val id: String?, val name: String?, val url: String?, val imageUrl: String? = null) : Provider()

    data class Suggest(val text: String?, val url: String?) : Provider()
}
