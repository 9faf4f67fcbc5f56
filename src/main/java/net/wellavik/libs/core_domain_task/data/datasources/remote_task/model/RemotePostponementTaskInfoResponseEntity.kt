package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

/** What the postponed-tasks dialog says. */
data class RemotePostponementTaskInfoResponseEntity(val title: String?, val description: String?)
