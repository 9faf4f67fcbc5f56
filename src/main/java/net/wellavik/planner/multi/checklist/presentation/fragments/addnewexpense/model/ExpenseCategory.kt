package net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model

/** A budget category an expense can go in. */
data class ExpenseCategory(val budgetId: Int = 0, val title: String = "")
