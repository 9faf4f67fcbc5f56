/*
 * Builds a checklist card from the task list: each group's items flattened into one list, the
 * header's completed and total counts (0 when missing), and tracking when present.
 */
package fetch

import app.checklist.remote.TaskApi
import cardsapi.valueOrError
import model.CheckListCard
import model.CheckListItem
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking

class GetCheckListCardUseCase(private val taskApi: TaskApi) {

    operator fun invoke() = taskApi.getTaskList().valueOrError().map { list ->
        CheckListCard(
            list.taskGroups.orEmpty().flatMap { it.items }.map { CheckListItem(it.taskId, it.title, it.isCompleted) },
            list.header?.completedTasks ?: 0,
            list.header?.totalTasks ?: 0,
            list.trackingInfo?.let { NativeDataTracking(it.javascript) }
        )
    }
}
