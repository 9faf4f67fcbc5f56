package app.budget.ui

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

/**
 * A View for the Budget scene.
 */
interface BudgetView {

    /**
     * Get screen title.
     *
     * @return the title for the budget/expenses screen.
     */
    fun getScreenTitle(): String?

    fun getViewState(): LiveData<ViewState>

    /**
     * Refresh budget state.
     */
    fun refreshBudget()

    /**
     * Navigate back.
     */
    fun navigateBack()

    /**
     * Open editor.
     */
    fun openEditor()

    /**
     * Track event.
     *
     * @param category tracking event category.
     * @param label tracking event label.
     */
    fun trackEvent(category: String, label: String)

    /**
     * Show loading state
     */
    fun showLoading()

    /**
     * Show budget content.
     */
    fun showContent()

    /**
     * Show budget screen error state.
     */
    fun showError()

    /**
     * Show budget screen empty state.
     */
    fun showEmptyState()

    /**
     * Show budget details screen.
     *
     * @param budgetId budget id to show.
     */
    fun showBudgetDetail(budgetId: Int)

    /**
     * Show given budget is deleted.
     *
     * @param budgetId budget id deleted.
     */
    fun showBudgetDeleted(budgetId: Int)

    /**
     * Show temp message on screen.
     *
     * @param text message to show.
     */
    fun showMessage(text: String)

    /**
     * Dismiss any visible dialog.
     */
    fun dismissDialog()

    /**
     * Get selected budgets.
     *
     * @return the selected budgets count.
     */
    fun getBudgetCount(): Int

    /**
     * Hide keyboard.
     */
    fun hideKeyboard()

    /**
     * Check editable
     *
     * @return editable.
     */
    fun isEditable(): Boolean

    /**
     * On categories filter selected.
     *
     * @param categoryId filter selected.
     */
    fun onCategorySelected(categoryId: Int)

    /**
     * On deals filter selected.
     *
     * @param dealId filter selected.
     */
    fun onDealSelected(dealId: Int)

    /**
     * Clear filters selected(deals and categories).
     */
    fun clearFilters()
}
