package budget

import cardsapi.CardContent
import viewmodel.BaseViewModelContract

/** The home's budget card. */
interface BudgetCardViewModel : BaseViewModelContract<CardContent> {

    fun get()
}
