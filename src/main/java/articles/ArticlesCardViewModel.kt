package articles

import cardsapi.CardContent
import viewmodel.BaseViewModelContract

/** The home's articles card. */
interface ArticlesCardViewModel : BaseViewModelContract<CardContent> {

    fun get()
}
