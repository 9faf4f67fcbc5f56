/*
 * Declares the add-expense screen's actions (load categories, choose one, save a titled and costed
 * expense) and exposes the results as ViewState LiveData.
 */
package expense.addform

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.ExpenseCategory

interface AddExpenseContract {
    fun loadCategories()
    fun selectCategory(category: ExpenseCategory?)
    fun saveExpense(title: String, estimatedCost: Float)
    fun getState(): LiveData<ViewState>
}
