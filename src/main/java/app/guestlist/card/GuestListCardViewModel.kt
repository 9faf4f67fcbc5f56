package app.guestlist.card

import viewmodel.BaseViewModelContract
import guestlistmodel.GuestListCardModel

interface GuestListCardViewModel : BaseViewModelContract<GuestListCardModel> {

    /**
     * Starts loading; results arrive through results and state, not a return value.
     */
    fun get()
}
