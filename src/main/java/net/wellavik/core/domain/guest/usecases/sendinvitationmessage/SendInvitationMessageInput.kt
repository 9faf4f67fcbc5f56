package net.wellavik.core.domain.guest.usecases.sendinvitationmessage

/** The message goes to [phone] for [guestIds], linking the wedding website and/or the public page. */
data class SendInvitationMessageInput(val phone: String, val guestIds: List<Int>, val website: Boolean, val publicUrl: Boolean)
