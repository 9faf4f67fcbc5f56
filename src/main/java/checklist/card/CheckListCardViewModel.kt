/*
 * Contract for a checklist card view model that emits single item updates, updates items, and
 * refreshes with a flag for refreshes that follow an update.
 */
package checklist.card

import androidx.lifecycle.MutableLiveData
import viewmodel.BaseViewModelContract
import event.Event
import model.CheckListCard
import model.CheckListItem

interface CheckListCardViewModel : BaseViewModelContract<CheckListCard> {

    val getItems: MutableLiveData<Event<CheckListItem>>

    fun updateItem(item: CheckListItem)
    fun refresh(afterUpdate: Boolean = false)

    override fun reset() = super.reset()

}
