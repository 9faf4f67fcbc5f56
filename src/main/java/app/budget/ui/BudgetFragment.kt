/*
 * Shows budget groups passed in its arguments, filtered in memory and fed to BudgetAdapter through
 * a local viewState LiveData. Every change (the view's creation, a filter choice, clearing
 * filters, a deleted budget) goes through refreshBudget. refreshBudget reapplies the current
 * filter to groups and posts Content. The observer then refills the adapter and makes exactly one
 * of the list, progress, empty or error views visible. Budget taps and the editor action leave the
 * fragment as results the host reads.
 */
package app.budget.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.budget.adapter.BudgetAdapter
import budgetmodel.BudgetGroup
import budgetmodel.BudgetItem
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import net.wellavik.launcher.R
import org.koin.android.ext.android.inject

/**
 * The budget list: the budget groups it is given, as sticky headers that expand to their budgets.
 * A budget's detail and the editor are opened by the host, told through the fragment result
 * [RESULT] ([ACTION] and, for a budget, [BUDGET_ID]).
 */
class BudgetFragment : Fragment(), BudgetView {

    private val analytics: AnalyticsUtils by inject()
    /**
     * Written only by this fragment and exposed read-only through getViewState.
     */
    private val viewState = MutableLiveData<ViewState>()
    private val adapter = BudgetAdapter(onBudgetClickedAction = ::showBudgetDetail)
    /**
     * Holds the groups from the arguments; deletions replace it, and filters never change it.
     */
    private var groups: List<BudgetGroup> = emptyList()
    /**
     * Maps each group to what is shown, or to null to drop it; the identity shows everything.
     */
    private var filter: (BudgetGroup) -> BudgetGroup? = { it }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.budget_fragment, container, false)

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // newInstance stores the groups as an ArrayList, which lets them travel in the Bundle as a
        // Serializable.
        groups = requireArguments().getSerializable(BUDGETS) as List<BudgetGroup>
        view.requireViewById<RecyclerView>(R.id.budget_list).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        // Loading and Error show their own views. Content refills the adapter with one BudgetItem
        // per group and shows the empty view when no group is left.
        viewState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ViewState.Loading -> showLoading()
                is ViewState.Content<*> -> (state.value as List<BudgetGroup>).let { shown ->
                    adapter.setItems(shown.map(::BudgetItem))
                    if (shown.isEmpty()) showEmptyState() else showContent()
                }
                is ViewState.Error -> showError()
                else -> Unit
            }
        }
        // Shows the groups under the current filter as soon as the view exists.
        refreshBudget()
    }

    override fun getScreenTitle(): String? = requireArguments().getString(TITLE)

    override fun getViewState(): LiveData<ViewState> = viewState

    override fun refreshBudget() {
        // For example, after onCategorySelected(2), groups with ids 1, 2 and 3 shrink to group 2
        // alone.
        viewState.value = ViewState.Content(groups.mapNotNull(filter))
    }

    override fun navigateBack() {
        parentFragmentManager.popBackStack()
    }

    /**
     * The host reads ACTION from the RESULT bundle; the editor action carries no budget id.
     */
    override fun openEditor() = setFragmentResult(RESULT, bundleOf(ACTION to ACTION_EDITOR))

    override fun trackEvent(category: String, label: String) = analytics.track(category, mapOf("label" to label))

    override fun showLoading() = show(R.id.budget_progress)

    override fun showContent() = show(R.id.budget_list)

    override fun showError() = show(R.id.budget_error)

    override fun showEmptyState() = show(R.id.budget_empty)

    private fun show(id: Int) {
        // After each call exactly one of the four views is visible.
        listOf(R.id.budget_list, R.id.budget_progress, R.id.budget_empty, R.id.budget_error).forEach {
            requireView().requireViewById<View>(it).visibility = if (it == id) View.VISIBLE else View.GONE
        }
    }

    override fun showBudgetDetail(budgetId: Int) =
        setFragmentResult(RESULT, bundleOf(ACTION to ACTION_DETAIL, BUDGET_ID to budgetId))

    override fun showBudgetDeleted(budgetId: Int) {
        // Removes the budget from every group but keeps groups left empty, unless the current
        // filter drops them.
        groups = groups.map { group -> group.copy(budgets = group.budgets.filter { it.id != budgetId }) }
        refreshBudget()
    }

    override fun showMessage(text: String) = Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()

    override fun dismissDialog() = childFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismiss() }

    override fun getBudgetCount(): Int = adapter.selectedItemCount

    override fun hideKeyboard() = requireActivity().hideKeyboard(requireView())

    /**
     * Editing is allowed only while content is shown, not while loading or in error.
     */
    override fun isEditable(): Boolean = viewState.value is ViewState.Content<*>

    override fun onCategorySelected(categoryId: Int) {
        // Replaces any earlier filter, since filters never combine.
        filter = { group -> group.takeIf { it.id == categoryId } }
        refreshBudget()
    }

    override fun onDealSelected(dealId: Int) {
        // Keeps only budgets whose id equals dealId and drops groups without one. For example,
        // dealId 7 leaves just the groups holding budget 7.
        filter = { group -> group.copy(budgets = group.budgets.filter { it.id == dealId }).takeIf { it.budgets.isNotEmpty() } }
        refreshBudget()
    }

    override fun clearFilters() {
        filter = { it }
        refreshBudget()
    }

    companion object {
        /**
         * Keys of the fragment result the host listens for; both sides must use the same strings.
         */
        const val RESULT = "budget"
        const val ACTION = "action"
        const val ACTION_DETAIL = "detail"
        const val ACTION_EDITOR = "editor"
        const val BUDGET_ID = "budgetId"
        private const val TITLE = "title"
        private const val BUDGETS = "budgets"

        /**
         * Copies the list into an ArrayList so the Bundle can hold it as a Serializable.
         */
        fun newInstance(title: String?, groups: List<BudgetGroup>) =
            BudgetFragment().apply { arguments = bundleOf(TITLE to title, BUDGETS to ArrayList(groups)) }
    }
}
