package addexpense

import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.ExpenseCategory

/** What the expense form shows, beside the categories and the saved expense. */
sealed class AddExpenseContent {
    data class CategorySelected(val category: ExpenseCategory?) : AddExpenseContent()
}
