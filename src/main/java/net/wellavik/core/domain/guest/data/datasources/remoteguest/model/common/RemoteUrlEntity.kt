/*
 * A single URL that the guest API answers with, never null.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.common

data class RemoteUrlEntity(val url: String)
