package net.wellavik.planner.multi.guestlist.presentation.commons.model

import group.GuestGroup

class GuestList(id: Int, name: String) : GuestGroup(id, name)

class GuestTable(id: Int, name: String, val size: Int) : GuestGroup(id, name) {
    /** [value] is what the backend calls the shape. */
    enum class Type(val value: String) { ROUND("round"), SQUARE("square"), RECTANGULAR("rectangular") }
}

data class GuestEvent(val id: Int, val name: String)

/** What the user meant to send when the email check ran: the view goes on with it once confirmed. */
enum class MessageOptions { INVITATIONS, REQUEST_MESSAGE }

data class Banner(val title: String, val text: String)

data class PendingGuestsBanner(val pendingNumber: Int)

data class EventFormInfo(val title: String, val settings: Settings) {
    data class Settings(val isMenuEnabled: Boolean, val isTableEnabled: Boolean)
}

data class WeddingInfo(val websiteUrl: String?, val publicUrl: String?)

data class WeddingWebsite(val name: String, val subdomain: String, val url: String)

/** The page's tracking script. */
data class TrackingInfo(val javascript: String)
