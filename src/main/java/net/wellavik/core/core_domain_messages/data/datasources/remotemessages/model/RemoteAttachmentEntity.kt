/*
 * An attachment of a message, its id and name both nullable.
 */
package net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model

data class RemoteAttachmentEntity(val id: String?, val name: String?)
