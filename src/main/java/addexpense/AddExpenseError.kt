package addexpense

import com.bravatec.android.lib.base.classes.ErrorResponse

/** The expense form's errors: a failed load or save, or what is wrong with the input. */
sealed class AddExpenseError : ErrorResponse() {
    class LoadCategoriesFailed(override val cause: Throwable? = null) : AddExpenseError()
    class SaveExpenseFailed(override val cause: Throwable? = null) : AddExpenseError()
    class EmptyTitle : AddExpenseError()
    class InvalidCost : AddExpenseError()
    class MissingCategory : AddExpenseError()
}
