package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

/** One task as the task API sends it; the date is "yyyy-MM-dd". */
data class RemoteTaskDetailResponseEntity(
    val taskId: Int?,
    val title: String?,
    val description: String?,
    val date: String?,
    val category: Category?,
    val period: Period?
) {
    data class Category(val id: Int, val text: String, val icon: String?, val url: String?)

    data class Period(val id: Int, val text: String)
}
