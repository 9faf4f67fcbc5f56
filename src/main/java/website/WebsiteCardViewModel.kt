package website

import cardsapi.CardContent
import viewmodel.BaseViewModelContract

/** The home's wedding website card. */
interface WebsiteCardViewModel : BaseViewModelContract<CardContent> {

    fun get()
}
