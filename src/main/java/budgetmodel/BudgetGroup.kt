package budgetmodel

import java.io.Serializable

/** A group of the wedding budget (such as a category of expenses) and its budgets. */
data class BudgetGroup(val id: Int, val title: String, val budgets: List<Budget>) : Serializable

data class Budget(val id: Int, val title: String) : Serializable
