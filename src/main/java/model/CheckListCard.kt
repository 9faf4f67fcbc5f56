package model

import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking

/** The home checklist card: the checklist's tasks and counts. */
data class CheckListCard(
    val items: List<CheckListItem>,
    val completedTasks: Int,
    val totalTasks: Int,
    val analyticsEvent: NativeDataTracking?
)

data class CheckListItem(val id: Int, val title: String?, var checked: Boolean)
