/*
 * A fragment form that creates a checklist task or edits one, driven by a view model's state flow.
 * On view creation it takes the task from its arguments (Gson JSON) unless the view model already
 * holds one, then fills the text fields. It sends each edit to the view model and collects the
 * view model's state for as long as the view lives. A loaded form fills the period and category
 * spinners, an update enables or disables save by validity, a save shows a toast and pops the back
 * stack, and errors become a toast.
 */
package app.checklist.managetask

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.toDate
import com.bravatec.android.lib.base.extensions.toString
import com.google.gson.Gson
import kotlinx.coroutines.launch
import managetaskstate.ManageTaskContent
import net.wellavik.launcher.R
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model.ManageTaskForm
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The task form: a new task, or (with a task in its arguments) the changes to one. */
class ManageTaskFragment : Fragment(R.layout.fragment_manage_task) {

    private val viewModel: ManageTaskView by viewModel<ManageTaskViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model keeps its task across re-creation of the view, so the arguments are read
        // only while it holds none.
        if (viewModel.taskDetail == null) {
            viewModel.taskDetail = arguments?.getString(ARG_TASK)?.let { Gson().fromJson(it, TaskDetail::class.java) }
        }
        showTask(view)
        view.findViewById<EditText>(R.id.task_title)!!.doAfterTextChanged { viewModel.updateTitle(it.toString()) }
        view.findViewById<EditText>(R.id.task_description)!!.doAfterTextChanged { viewModel.updateDescription(it.toString()) }
        // The date is parsed with DATE_FORMAT, the same pattern showTask uses to write it.
        view.findViewById<EditText>(R.id.task_date)!!.doAfterTextChanged { text -> viewModel.updateDate(text.toString().toDate(DATE_FORMAT)) }
        view.findViewById<Button>(R.id.task_save)!!.setOnClickListener { viewModel.saveTask() }
        // The collection runs in the view's lifecycle scope, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.state.collect { render(it) } }
        viewModel.loadNewTaskForm()
    }

    private fun render(state: ViewState?) {
        val view = view ?: return
        // The progress view shows only in the Loading state and hides for every other state, null
        // included.
        view.findViewById<View>(R.id.task_progress)!!.visibility = if (state is ViewState.Loading) View.VISIBLE else View.GONE
        when (state) {
            is ViewState.Content<*> -> when (val content = state.value) {
                is ManageTaskContent.FormLoadedContent -> {
                    // A loaded form whose task differs from the held one replaces it and refills
                    // the text fields; an equal task leaves the fields as the user typed them.
                    content.form.task?.takeIf { it != viewModel.taskDetail }?.let { viewModel.taskDetail = it; showTask(view) }
                    showChoices(view, content.form)
                }
                is ManageTaskContent.FormUpdatedContent -> view.findViewById<View>(R.id.task_save)!!.isEnabled = content.isValid
                is ManageTaskContent.TaskSavedContent -> {
                    toast(getString(R.string.checklist_saved))
                    parentFragmentManager.popBackStack()
                }
                else -> Unit
            }
            is ViewState.Error -> toast(getString(if (state.error is ErrorResponse.NoInternet) R.string.checklist_no_internet else R.string.checklist_error))
            else -> Unit
        }
    }

    /** The task's title, description and date in their fields. */
    private fun showTask(view: View) {
        view.findViewById<EditText>(R.id.task_title)!!.setText(viewModel.taskDetail?.title)
        view.findViewById<EditText>(R.id.task_description)!!.setText(viewModel.taskDetail?.description)
        view.findViewById<EditText>(R.id.task_date)!!.setText(viewModel.date?.toString(DATE_FORMAT))
    }

    /** The periods (after "No period") and the categories, with the task's own selected. */
    private fun showChoices(view: View, form: ManageTaskForm) {
        val detail = viewModel.taskDetail
        val periods = view.findViewById<Spinner>(R.id.task_period)!!
        periods.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, listOf(getString(R.string.checklist_no_period)) + form.periods.map { it.text })
        // The spinner's first entry is "No period", so every form index shifts by one: no match
        // gives -1 + 1 = 0 ("No period"), and a match at index 2 selects entry 3.
        periods.setSelection(form.periods.indexOfFirst { it.id == detail?.period?.id } + 1)
        // Position 0 becomes index -1, which getOrNull turns into null, so choosing "No period"
        // clears the task's period.
        periods.onItemSelectedListener = onSelected { position -> viewModel.updatePeriod(form.periods.getOrNull(position - 1)) }
        val categories = view.findViewById<Spinner>(R.id.task_category)!!
        categories.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, form.categories.map { it.text })
        // With no matching category, indexOfFirst gives -1, which is raised to 0, so the first
        // category is selected.
        categories.setSelection(form.categories.indexOfFirst { it.id == detail?.category?.id }.coerceAtLeast(0))
        // A position outside the list sends nothing to the view model.
        categories.onItemSelectedListener = onSelected { position -> form.categories.getOrNull(position)?.let(viewModel::updateCategory) }
    }

    private fun toast(text: String) = Toast.makeText(requireContext(), text, Toast.LENGTH_LONG).show()

    companion object {
        private const val ARG_TASK = "task"
        // The pattern both formats the date into its field and parses it back.
        private const val DATE_FORMAT = "yyyy-MM-dd"

        /** The form for the changes to [task]. */
        fun edit(task: TaskDetail) = ManageTaskFragment().apply { arguments = bundleOf(ARG_TASK to Gson().toJson(task)) }

        // Wraps a position callback as a spinner listener that ignores the empty selection.
        fun onSelected(select: (Int) -> Unit) = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = select(position)
            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }
}
