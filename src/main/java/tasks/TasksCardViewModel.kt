package tasks

import cardsapi.CardContent
import viewmodel.BaseViewModelContract

/** The home's tasks card. */
interface TasksCardViewModel : BaseViewModelContract<CardContent> {

    fun get()
}
