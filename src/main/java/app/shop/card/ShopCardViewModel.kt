package app.shop.card

import viewmodel.BaseViewModelContract
import shopmodel.ShopCardModel

internal interface ShopCardViewModel : BaseViewModelContract<ShopCardModel> {

    /**
     * Starts loading; results arrive through results and state, not a return value.
     */
    fun get()
}
