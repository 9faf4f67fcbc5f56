/*
 * The invitation screens' data: a cover and the message templates to choose from, and the wedding
 * website with its URL.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations

/**
 * coverUrl may be null.
 */
data class RemoteInvitationInfoEntity(val coverUrl: String?, val templates: List<RemoteInvitationTemplateEntity>)

/**
 * A template's id is what RemoteInvitationInfoInput's templateId sends back.
 */
data class RemoteInvitationTemplateEntity(val id: Int, val name: String, val text: String)

/**
 * The same fields as RemoteWebsiteInfoInput, plus the url of the site.
 */
data class RemoteWeddingWebsiteEntity(val name: String, val desc: String, val weddingDate: Long, val subdomain: String, val url: String)
