package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

/** An expense created in the budget. */
data class RemoteBudgetEntity(val id: Int, val title: String, val categoryId: Int, val estimatedCost: Float)
