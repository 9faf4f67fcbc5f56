/*
 * Shows the add-expense form and drives it through its view model, whose state LiveData is
 * rendered into a progress bar, an error list, the category spinner and toasts. When the view is
 * created, the fragment wires the spinner and the save button, observes state and then asks for
 * the categories. Content holding a List fills the spinner. Content holding a Budget means the
 * save went through, so the fragment shows a toast and pops itself off the back stack.
 */
package expense.addform

import addexpense.AddExpenseError
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.checklist.managetask.ManageTaskFragment
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.launcher.R
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.Budget
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.ExpenseCategory
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The expense form: a name, an estimated cost and a budget category. */
class AddExpenseFragment : Fragment(R.layout.fragment_add_expense) {

    private val viewModel: AddExpenseContract by viewModel<AddExpenseViewModel>()
    /**
     * Kept in the same order as the spinner's entries so a selected position maps back to its
     * category; empty until the categories load.
     */
    private var categories: List<ExpenseCategory> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // getOrNull turns a position outside the list into null rather than throwing.
        view.findViewById<Spinner>(R.id.expense_category)!!.onItemSelectedListener =
            ManageTaskFragment.onSelected { position -> viewModel.selectCategory(categories.getOrNull(position)) }
        view.findViewById<View>(R.id.expense_save)!!.setOnClickListener {
            // A cost that does not parse as a float, such as an empty field, is sent as 0f.
            viewModel.saveExpense(
                view.findViewById<EditText>(R.id.expense_title)!!.text.toString(),
                view.findViewById<EditText>(R.id.expense_cost)!!.text.toString().toFloatOrNull() ?: 0f
            )
        }
        viewModel.getState().observe(viewLifecycleOwner, ::render)
        viewModel.loadCategories()
    }

    private fun render(state: ViewState) {
        val view = requireView()
        view.findViewById<View>(R.id.expense_progress)!!.visibility = if (state is ViewState.Loading) View.VISIBLE else View.GONE
        // Only MultipleErrors fills this text; every other state sets it to null, clearing it. An
        // error class missing from MESSAGES shows the generic checklist error.
        view.findViewById<TextView>(R.id.expense_errors)!!.text = (state as? ViewState.MultipleErrors)?.errors
            ?.joinToString("\n") { getString(MESSAGES[it::class] ?: R.string.checklist_error) }
        when (state) {
            is ViewState.Content<*> -> when (val content = state.value) {
                is List<*> -> {
                    categories = content.filterIsInstance<ExpenseCategory>()
                    view.findViewById<Spinner>(R.id.expense_category)!!.adapter =
                        ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, categories.map { it.title })
                }
                is Budget -> {
                    toast(getString(R.string.checklist_saved))
                    parentFragmentManager.popBackStack()
                }
                else -> Unit
            }
            is ViewState.Error -> toast(getString(if (state.error is ErrorResponse.NoInternet) R.string.checklist_no_internet else R.string.checklist_error))
            else -> Unit
        }
    }

    private fun toast(text: String) = Toast.makeText(requireContext(), text, Toast.LENGTH_LONG).show()

    private companion object {
        // Each form error class mapped to its message.
        val MESSAGES = mapOf(
            AddExpenseError.EmptyTitle::class to R.string.checklist_expense_empty_title,
            AddExpenseError.InvalidCost::class to R.string.checklist_expense_invalid_cost,
            AddExpenseError.MissingCategory::class to R.string.checklist_expense_missing_category,
        )
    }
}
