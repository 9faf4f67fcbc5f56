package favorites

import cardsapi.CardContent
import viewmodel.BaseViewModelContract

/** The home's favourite vendors card. */
interface FavoritesCardViewModel : BaseViewModelContract<CardContent> {

    fun get()
}
