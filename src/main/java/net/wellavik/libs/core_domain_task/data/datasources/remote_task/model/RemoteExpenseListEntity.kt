package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

/** The budget's categories an expense can go in. */
data class RemoteExpenseListEntity(val budgets: List<Budget>) {
    data class Budget(val budgetId: Int, val title: String)
}
