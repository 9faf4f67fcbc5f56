package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs

data class RemoteGuestInfoInput(val name: String, val withCompanion: Boolean, val companions: List<String>, val groupId: Int?)

/** Guests taken from the phone's contacts, added to an event when eventId is given. */
data class RemoteImportGuestInput(val guests: List<RemoteGuestInfoInput>, val eventId: Int?)

data class RemoteInvitationInfoInput(val guestIds: List<Int>, val templateId: Int?, val coverUrl: String?)

/** An SMS to the guests linking the wedding website or the public page. */
data class RemoteInvitationMessageInput(val phone: String, val guestIds: List<Int>, val website: Boolean, val publicUrl: Boolean)

data class RemoteInvitationTemplateInput(val name: String, val text: String)

data class RemoteWebsiteInfoInput(val name: String, val desc: String, val weddingDate: Long, val subdomain: String)
