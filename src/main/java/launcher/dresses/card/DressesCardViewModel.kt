/*
 * Declares a view model contract for DressDetails whose only addition is a parameterless get()
 * that starts loading.
 */
package launcher.dresses.card

import viewmodel.BaseViewModelContract
import entities.DressDetails

interface DressesCardViewModel : BaseViewModelContract<DressDetails> {
    fun get()
}
