package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo

import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.group.RemoteGroupEntity

/** The guest form: the guest being edited (none for a new one) and the groups to choose from. */
data class RemoteNewGuestFormEntity(val guest: RemoteGuestInfoEntity?, val groups: List<RemoteGroupEntity>)
