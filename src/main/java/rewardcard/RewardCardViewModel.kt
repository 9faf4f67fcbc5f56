/*
 * Adds an on-demand get call to the ContestResult-typed base contract.
 */
package rewardcard

import viewmodel.BaseViewModelContract
import contest.ContestResult

internal interface RewardCardViewModel : BaseViewModelContract<ContestResult>{
    fun get()
}
