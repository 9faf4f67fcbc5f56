package checklist.screen

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.checklist.managetask.ManageTaskFragment
import app.payment.PaymentFragment
import app.symetec.events.UpdateChecklist
import checklist.viewmodel.TaskChecklistViewModel
import expense.addform.AddExpenseFragment
import net.wellavik.launcher.R
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Opens the checklist's screens in the activity's container (R.id.main_container), over what it
 * shows, and passes the main tab's "updateChecklist" event to the checklist.
 */
object ChecklistScreens {

    /** The intent extra naming the screen to open: [CHECKLIST], [NEW_TASK], [NEW_EXPENSE] or [PAYMENT]. */
    const val EXTRA_SCREEN = "nativeScreen"
    const val CHECKLIST = "checklist"
    const val NEW_TASK = "newTask"
    const val NEW_EXPENSE = "newExpense"

    /** A payment request, with the extras [EXTRA_CONVERSATION_ID] and [EXTRA_PAYMENT_ID]. */
    const val PAYMENT = "payment"
    const val EXTRA_CONVERSATION_ID = "conversationId"
    const val EXTRA_PAYMENT_ID = "paymentId"

    fun open(activity: FragmentActivity, fragment: Fragment) {
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.main_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    /** Opens the screen [intent] names, if it names one. */
    fun openFrom(activity: FragmentActivity, intent: Intent?) {
        when (intent?.getStringExtra(EXTRA_SCREEN)) {
            CHECKLIST -> open(activity, ChecklistFragment())
            NEW_TASK -> open(activity, ManageTaskFragment())
            NEW_EXPENSE -> open(activity, AddExpenseFragment())
            PAYMENT -> open(activity, PaymentFragment.newInstance(intent.getIntExtra(EXTRA_CONVERSATION_ID, 0), intent.getIntExtra(EXTRA_PAYMENT_ID, 0)))
        }
    }

    /** A task ticked or unticked on the web checklist: the same change, through the activity's checklist. */
    fun onUpdateChecklist(activity: FragmentActivity, event: UpdateChecklist) {
        val taskId = event.id.toIntOrNull() ?: return
        activity.getViewModel<TaskChecklistViewModel>().setTaskCompleted(taskId, event.checked)
    }
}
