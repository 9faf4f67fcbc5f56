/*
 * Contract for the guests app card view model, adding an installed-app check.
 */
package dorvivia.viewmodel

import viewmodel.BaseViewModelContract
import dorvivia.model.AppCardResult

interface GuestsAppCardViewModel : BaseViewModelContract<AppCardResult> {
    fun checkAppInstalled(isAppInstalled: Boolean)
}
