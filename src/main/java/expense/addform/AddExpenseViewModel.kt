/*
 * Drives an add-expense form: categories are loaded, one is selected and kept in selectedCategory,
 * and saving validates the title, cost and that category's budgetId before calling the save use
 * case. Every outcome reaches the view as a ViewState on one lazily created LiveData. Both use
 * case calls run on subscribeScheduler, map results to Error or Content, and publish on
 * observeScheduler. Their subscriptions go into the delegated disposables bag, which is disposed
 * in onCleared.
 */
package expense.addform

import addexpense.AddExpenseContent
import addexpense.AddExpenseError
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import categories.GetCategoriesError
import categories.GetCategoriesUseCase
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import expenses.SaveExpenseError
import expenses.SaveExpenseUseCase
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.Budget
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.ExpenseCategory
import disposable.DisposableBag
import disposable.DisposableOwner
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo

open class AddExpenseViewModel(
    private val getCategoriesUC: GetCategoriesUseCase,
    private val saveExpenseUC: SaveExpenseUseCase,
) : ViewModel(), AddExpenseContract, DisposableOwner by DisposableBag(){
    /**
     * The property's generated getter would also be named getState and clash on the JVM with the
     * overridden getState(), so the getter is renamed.
     */
    @get:JvmName("lazyState")
    private val state: MutableLiveData<ViewState> by lazy {
        MutableLiveData<ViewState>()
    }

    /**
     * Null until selectCategory is called, or after it is called with null; saveExpense then sends
     * -1 and reports MissingCategory.
     */
    private var selectedCategory: ExpenseCategory? = null

    override fun getState(): MutableLiveData<ViewState> = state

    // Wraps use case failures into the errors this screen understands; other errors pass through unchanged
    private fun toViewModelError(e: ErrorResponse) = if (e is GetCategoriesError.Unexpected) AddExpenseError.LoadCategoriesFailed(e) else if (e is SaveExpenseError.Unexpected) AddExpenseError.SaveExpenseFailed(e) else e

    override fun selectCategory(category: ExpenseCategory?) {
        selectedCategory = category
        // postValue allows calls from any thread; the view gets the choice echoed back, null
        // included.
        getState().postValue(ViewState.Content(AddExpenseContent.CategorySelected(category)))
    }

    override fun saveExpense(title: String, estimatedCost: Float) {
        // -1 marks that no category has been selected
        val budgetId = selectedCategory?.budgetId ?: -1

        // Validation runs before any state change, so invalid input never shows Loading or reaches
        // the use case.
        val validationErrors = buildValidationErrors(title, estimatedCost, budgetId)
        if (validationErrors.isNotEmpty()) {
            getState().postValue(ViewState.MultipleErrors(validationErrors))
            return
        }
        getState().postValue(ViewState.Loading)
        // A thrown error becomes Failure(Unexpected), which toViewModelError turns into
        // SaveExpenseFailed; setValue below works only on the main thread, so this relies on
        // observeScheduler delivering there.
        saveExpenseUC(title, budgetId, estimatedCost, Budget::class)
            .onErrorResumeNext { error -> Single.just(Failure(SaveExpenseError.Unexpected(error))) }
            .subscribeOn(subscribeScheduler)
            .map { result ->
                when (result) {
                    is Failure -> ViewState.Error(toViewModelError(result.error))
                    is Success -> ViewState.Content(result.value)
                }
            }
            .observeOn(observeScheduler)
            .subscribe { state: ViewState ->
                getState().setValue(state)
            }
            .addTo(disposables)
    }

    override fun loadCategories() {
        // Unlike saveExpense, no Loading state is posted first; a thrown error ends as
        // LoadCategoriesFailed.
        getCategoriesUC(ExpenseCategory::class)
            .onErrorResumeNext { error -> Single.just(Failure(GetCategoriesError.Unexpected(error))) }
            .subscribeOn(subscribeScheduler)
            .map { result ->
                when (result) {
                    is Failure -> ViewState.Error(toViewModelError(result.error))
                    is Success -> ViewState.Content(result.value)
                }
            }
            .observeOn(observeScheduler)
            .subscribe { state: ViewState ->
                getState().setValue(state)
            }
            .addTo(disposables)
    }


    override fun onCleared() {
        super.onCleared()
        // Drops pending use case results so none writes state after clearing.
        disposables.dispose()
    }

    // Collects the form errors; an empty list means the input is valid
    fun buildValidationErrors(title: String, estimatedCost: Float, category: Int): ArrayList<AddExpenseError> {
        // Every rule is checked, not just the first; title "", cost 0.0 and category -1 yield
        // EmptyTitle, InvalidCost and MissingCategory in that order.
        val errors = arrayListOf<AddExpenseError>()
        if (title.isEmpty()) {
            errors.add(AddExpenseError.EmptyTitle())
        }
        if (estimatedCost <= 0.0f) {
            errors.add(AddExpenseError.InvalidCost())
        }
        if (category < 0) {
            errors.add(AddExpenseError.MissingCategory())
        }
        return errors
    }
}
