/*
 * Mirrors the checklist the task API sends. Every top-level part may be null, and a task's
 * category and period reuse the task detail types.
 */
package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist

import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskDetailResponseEntity

/** The checklist: counts, tasks grouped by period, tracking and the postponed-tasks banner. */
data class RemoteTaskListResponseEntity(
    val header: Header?,
    val taskGroups: List<TaskGroup>?,
    val trackingInfo: TrackingInfo?,
    val postponementBanner: PostponementBanner?
) {
    data class Header(val totalTasks: Int, val completedTasks: Int)

    /**
     * toast is never null here; the checklist's own TaskGroup shows it over the group only when it
     * is non-empty.
     */
    data class TaskGroup(val title: String, val subtitle: String, val toast: String, val items: List<TaskItem>)

    /**
     * Unlike the task detail, a list item always carries a category, while its period, date and
     * banner may be missing.
     */
    data class TaskItem(
        val taskId: Int,
        val title: String,
        val date: String?,
        val isCompleted: Boolean,
        val showVendorSelector: Boolean,
        val category: RemoteTaskDetailResponseEntity.Category,
        val period: RemoteTaskDetailResponseEntity.Period?,
        val banner: Banner?
    )

    /** type is "generic", "website" or "accommodation". */
    data class Banner(val type: String?, val title: String?, val url: String?)

    data class TrackingInfo(val url: String?, val javascript: String?)

    data class PostponementBanner(val title: String, val buttonTitle: String)
}
