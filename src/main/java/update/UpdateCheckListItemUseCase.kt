package update

import app.checklist.remote.TaskApi
import cardsapi.valueOrError
import model.CheckListItem

/** Ticks a task of the checklist card. */
class UpdateCheckListItemUseCase(private val taskApi: TaskApi) {

    operator fun invoke(id: Int) = taskApi.completeTask(id).valueOrError().map { CheckListItem(id, null, true) }
}
