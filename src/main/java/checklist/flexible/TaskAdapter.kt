/*
 * Shows the checklist's rows and turns a swipe on a task row into that task's id for the screen's
 * swipe callback; the tick and tap callbacks are kept as public properties.
 */
package checklist.flexible

import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.IFlexible
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem

/** The checklist's rows; a task's tick, tap and swipe go to the screen's callbacks. */
class TaskAdapter(
    items: List<IFlexible<*>>,
    val onTaskCompleted: (taskId: Int, isCompleted: Boolean) -> Unit,
    val onTaskClick: (TaskItem) -> Unit,
    private val onTaskSwiped: (taskId: Int) -> Unit,
) : FlexibleAdapter<IFlexible<*>>(items, null, true), eu.davidea.flexibleadapter.FlexibleAdapter.OnItemSwipeListener {

    /**
     * Registers this adapter as its own swipe listener, so onItemSwipe receives the swipes.
     */
    init {
        addListener(this)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Swiping is switched on only once the adapter is attached to a list.
        isSwipeEnabled = true
    }

    /**
     * Only task rows answer a swipe; a header, filter bar, banner or group row at that position is
     * ignored.
     */
    override fun onItemSwipe(position: Int, direction: Int) {
        (getItem(position) as? TaskSubItem)?.taskItem?.let { onTaskSwiped(it.taskId) }
    }

    /**
     * Drag and swipe state changes need no handling here.
     */
    override fun onActionStateChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) = Unit
}
