package registry

import cardsapi.CardContent
import viewmodel.BaseViewModelContract

/** The home's gift registry card. */
interface RegistryCardViewModel : BaseViewModelContract<CardContent> {

    fun get()
}
