package hiredvendors

import cardsapi.CardContent
import viewmodel.BaseViewModelContract

/** The home's hired vendors card. */
interface HiredVendorsCardViewModel : BaseViewModelContract<CardContent> {

    fun get()
}
