/*
 * A friend's id and name as sent, both nullable.
 */
package net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model

data class RemoteFriendEntity(val id: Int?, val name: String?)
