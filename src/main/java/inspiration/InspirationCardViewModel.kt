package inspiration

import cardsapi.CardContent
import viewmodel.BaseViewModelContract

/** The home's inspiration card. */
interface InspirationCardViewModel : BaseViewModelContract<CardContent> {

    fun get()
}
