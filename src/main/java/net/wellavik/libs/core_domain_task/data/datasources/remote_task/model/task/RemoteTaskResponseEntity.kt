package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.task

import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskDetailResponseEntity

/** The task a create or an edit saved. */
data class RemoteTaskResponseEntity(val task: RemoteTaskDetailResponseEntity)
