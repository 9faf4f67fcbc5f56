package net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo

import group.GuestGroup

/** The guest form: the guest being edited, if any, and the groups. */
data class FormInfo(val guest: FormInfoGuest?, val groups: List<GuestGroup>)

data class FormInfoGuest(val id: Int, val name: String, val groupId: Int?)
