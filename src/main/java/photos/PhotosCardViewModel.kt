package photos

import cardsapi.CardContent
import viewmodel.BaseViewModelContract

/** The home's photos card. */
interface PhotosCardViewModel : BaseViewModelContract<CardContent> {

    fun get()
}
