package net.wellavik.planner.multi.checklist.presentation.commons.models

/** A task as the task form edits it; no taskId is a new task. The date is "yyyy-MM-dd". */
data class TaskDetail(
    val taskId: Int? = null,
    val title: String? = null,
    val description: String? = null,
    val date: String? = null,
    val category: Category? = null,
    val period: Period? = null
)
