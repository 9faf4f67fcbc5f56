package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata

import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskDetailResponseEntity

/** The task form's choices, and the task when the form is for an existing one. */
data class RemoteTaskFormResponseEntity(
    val categories: List<RemoteTaskDetailResponseEntity.Category>,
    val periods: List<RemoteTaskDetailResponseEntity.Period>,
    val task: RemoteTaskDetailResponseEntity?
)
