package net.wellavik.core.domain.guest.data.datasources.remoteguest.model

/** What the RSVP request message can link to: the wedding website and the public page. */
data class RemoteRequestFormEntity(val weddingInfo: WeddingInfo?) {
    data class WeddingInfo(val websiteUrl: String?, val publicUrl: String?)
}
