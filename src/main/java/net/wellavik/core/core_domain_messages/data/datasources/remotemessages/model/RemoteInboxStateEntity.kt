package net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model

/** The mailbox after a change: how many conversations are unread. */
data class RemoteInboxStateEntity(val unread: Int?)
