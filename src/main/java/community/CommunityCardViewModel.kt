package community

import cardsapi.CardContent
import viewmodel.BaseViewModelContract

/** The home's community card. */
interface CommunityCardViewModel : BaseViewModelContract<CardContent> {

    fun get()
}
