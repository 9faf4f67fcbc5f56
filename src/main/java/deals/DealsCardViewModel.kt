package deals

import androidx.lifecycle.MutableLiveData
import cardsapi.CardContent
import event.Event
import viewmodel.BaseViewModelContract

/** The home's deals card: a deal tapped ([dealClick]) or shown on screen ([dealShown]). */
interface DealsCardViewModel : BaseViewModelContract<CardContent> {

    val dealClick: MutableLiveData<Event<Deal>>
    val dealShown: MutableLiveData<Event<Deal>>

    fun get()

    /** Runs [deal]'s tracking of its showing. */
    fun onDealShown(deal: Deal)
}
