package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

/** The vendor directory's items, as the directory API sends them. */
class RemoteProviderEntity {

    data class VendorCategory(val id: String?, val name: String?, val icon: String?, val url: String?)

    /** The conversations, and the banner of the messages still waiting for the user (title and URL nullable). */
    data class MessageGroup(
        val messages: List<Message>?,
        val hasPendingMessages: Boolean? = null,
        val pendingMessagesTitle: String? = null,
        val pendingMessagesUrl: String? = null
    ) {
        data class Message(val id: Int?, val name: String?, val text: String?, val url: String?, val unread: Boolean?)
    }

    data class FavouriteGroup(val favourites: List<Favourite>?) {
        data class Favourite(val id: String?, val name: String?, val image: String?, val url: String?)
    }

    data class City(
        val id: String?,
        val name: String?,
        val city: String?,
        val townId: String? = null,
        val regionId: String? = null,
        val provinceId: String? = null,
        val geoZoneId: String? = null
    )

    data class Suggest(val text: String?, val url: String?)

    data class Vendor(val id: String?, val name: String?, val sectorId: String?, val url: String?, val image: String? = null)
}
