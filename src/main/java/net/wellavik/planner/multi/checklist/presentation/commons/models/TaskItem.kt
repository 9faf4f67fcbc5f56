package net.wellavik.planner.multi.checklist.presentation.commons.models

/** A task of the checklist; isRemoved marks a task swiped away and not yet deleted on the server. */
data class TaskItem(
    val taskId: Int = 0,
    val title: String = "",
    val date: String? = null,
    var isCompleted: Boolean = false,
    var isRemoved: Boolean = false,
    val showVendorSelector: Boolean = false,
    val category: Category = Category(),
    val period: Period? = null,
    val banner: TaskBanner = TaskBanner()
)
